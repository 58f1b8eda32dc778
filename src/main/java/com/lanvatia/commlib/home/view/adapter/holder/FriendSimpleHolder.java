package com.lanvatia.commlib.home.view.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.DateUtils;

/**
 * An article of the feed (村务公开, 党务公开 ...): its title, area, time and reads; a tapped row opens the
 * article's page.
 */
public class FriendSimpleHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final TextView infoView;

    private FriendSimpleHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_article_title);
        infoView = itemView.findViewById(R.id.tv_article_info);
    }

    public static FriendSimpleHolder create(BaseActivity activity, ViewGroup parent) {
        return new FriendSimpleHolder(LayoutInflater.from(activity).inflate(R.layout.item_friend_simple, parent, false));
    }

    public void bindData(FriendListBean bean) {
        titleView.setText(bean.title);
        infoView.setText((bean.addname == null ? "" : bean.addname + "  ") + (bean.addtime == null ? "" : DateUtils.formatTime(bean.addtime, "yyyy-MM-dd HH:mm"))
                + (bean.readnum == null ? "" : "  阅读 " + bean.readnum));
        itemView.setOnClickListener(v -> AppRouter.openArticle(ApiUrls.getNewsDetailUrl(bean.id), bean.title));
    }
}
