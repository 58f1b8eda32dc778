/*
 * Shows a rejected verification, with the rejection reason taken from the fragment's "description"
 * argument. The back button posts 10039 and finishes the activity. The other button posts 10040
 * and leaves the activity open, so whatever listens for that event decides what comes next.
 */
package com.lanvatia.commlib.authen.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.utils.StringUtils;

public class AuthenFailFragment extends BaseFragment {
    private View rootView;

    private void initViews() {
        rootView.findViewById(R.id.btn_send_msg).setOnClickListener(this);
        rootView.findViewById(R.id.btn_back_main).setOnClickListener(this);
        TextView textView= rootView.findViewById(R.id.tv_reason);
        // The arguments are read only when the view is first inflated. Because rootView is cached,
        // a later change to the arguments is not shown.
        String description=getArguments().getString("description");
        // An empty or missing description hides the reason line entirely instead of showing the
        // bare label.
        if(StringUtils.isEmpty(description)){
            textView.setVisibility(View.GONE);
        }else{
            textView.setText("拒绝原因:"+description);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_main) {
            EventBus.getDefault().post(10039);
            getActivity().finish();
        } else if (id == R.id.btn_send_msg) {
            EventBus.getDefault().post(10040);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_authen_fail, null);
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
