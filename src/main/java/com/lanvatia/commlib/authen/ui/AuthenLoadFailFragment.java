/*
 * Shows the frag_authen_load_fail screen, whose two buttons post integer events on the default
 * EventBus. Back posts 10039 and finishes the activity. The other button posts 10041 and keeps the
 * activity open, leaving the response to whatever listens for that event.
 */
package com.lanvatia.commlib.authen.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.event.EventBus;

public class AuthenLoadFailFragment extends BaseFragment {
    private View rootView;

    private void initViews() {
        rootView.findViewById(R.id.btn_send_msg).setOnClickListener(this);
        rootView.findViewById(R.id.btn_back_main).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_main) {
            EventBus.getDefault().post(10039);
            getActivity().finish();
        } else if (id == R.id.btn_send_msg) {
            EventBus.getDefault().post(10041);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent and cached, so later onCreateView calls skip inflation
            // and initViews and only detach the view from its old parent.
            rootView = inflater.inflate(R.layout.frag_authen_load_fail, null);
            initViews();

        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
