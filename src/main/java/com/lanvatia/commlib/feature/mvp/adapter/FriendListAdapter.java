package com.lanvatia.commlib.feature.mvp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.List;

/**
 * The exchange (help) articles: title, area and time; a tapped article opens as a page.
 */
public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<FriendListBean> friends;

    public FriendListAdapter(List<FriendListBean> friends) {
        this.friends = friends;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_article, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FriendListBean friend = friends.get(position);
        ((TextView) holder.itemView.findViewById(R.id.title_tv)).setText(friend.title);
        ((TextView) holder.itemView.findViewById(R.id.area_tv)).setText(friend.areaname + "  " + friend.addtime);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openWebView(ApiUrls.getShareUrl(friend.id), friend.title);
            }
        });
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }
}
