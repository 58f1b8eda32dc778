package com.lanvatia.commlib.village.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;

import java.util.List;

/**
 * The people who liked a post, by name; the list ends with an empty entry that shows the like mark.
 */
public class PraiseAdapter extends TagAdapter<FriendListBean.PraiseListBean> {
    private final Activity activity;

    public PraiseAdapter(List<FriendListBean.PraiseListBean> praises, Activity activity, String circleId) {
        super(praises);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, FriendListBean.PraiseListBean praise) {
        TextView view = new TextView(activity);
        view.setPadding(8, 4, 8, 4);
        view.setText(praise.userId == null ? "♥" : praise.userNick);
        return view;
    }
}
