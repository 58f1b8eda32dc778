/*
 * Shows the screen that follows a submitted verification form, with two buttons. Each button posts
 * an integer event on the default EventBus and then finishes the host activity. The inflated view
 * is cached in rootView, so a recreated view hierarchy reuses the same layout and listeners.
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

public class AuthenCommitFragment extends BaseFragment {
    private View rootView;

    private void initViews() {
        // Registering the fragment itself as the listener sends both clicks to onClick below,
        // where the view id tells them apart.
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
            EventBus.getDefault().post(10038);
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_authen_commit, null);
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
