package com.lanvatia.wubacountry.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.wubacountry.R;

/**
 * A help record of the feed (帮扶日志): cadre, organisation, what was done, where and when.
 */
public class FriendCardHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;
    private final TextView contentView;
    private final TextView infoView;

    private FriendCardHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_help_name);
        contentView = itemView.findViewById(R.id.tv_help_content);
        infoView = itemView.findViewById(R.id.tv_help_info);
    }

    public static FriendCardHolder create(BaseActivity activity, ViewGroup parent) {
        return new FriendCardHolder(LayoutInflater.from(activity).inflate(R.layout.item_friend_card, parent, false));
    }

    public void bindData(FriendListBean bean) {
        nameView.setText(bean.name + (bean.orgname == null ? "" : "  " + bean.orgname));
        contentView.setText(bean.helpcontent);
        infoView.setText((bean.helpaddress == null ? "" : bean.helpaddress + "  ") + (bean.addtime == null ? "" : DateUtils.formatTime(bean.addtime, "yyyy-MM-dd HH:mm")));
    }
}
