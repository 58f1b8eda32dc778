/*
 * Flattens a topic list into rows: every topic but the last takes one row, and the last topic
 * expands into one row per friend (type 2) or per news item (any other type). Each row's view type
 * is its topic's type, and expanded rows use the last topic's type. onCreateViewHolder maps types
 * 0 to 3 to the menu grid, tab menu, friend and news holders. The adapter also serves as
 * FriendHolder's callback, removing friends and forwarding loading calls to the activity.
 */
package com.lanvatia.commlib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.common.model.ZhutiItemModel;
import com.lanvatia.commlib.feature.home.adapter.holder.FriendHolder;
import com.lanvatia.commlib.home.holder.MenuGridHolder;
import com.lanvatia.commlib.home.holder.NewsItemHolder;
import com.lanvatia.commlib.home.holder.TabMenuHolder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.Iterator;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter implements FriendHolder.LoadingCallback {
    private List<ZhutiItemModel> topics;
    private BaseActivity activity;

    public TopicListAdapter(BaseActivity activity, List<ZhutiItemModel> topics) {
        this.topics = topics;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows and avoids reading a last element that does not exist.
        if (topics.isEmpty()) {
            return 0;
        }
        int count;
        // For example, 3 topics whose last is type 2 with 5 friends give 3 - 1 + 5 = 7 rows.
        if (topics.get(topics.size() - 1).type == 2) {
            count = topics.size() - 1 + topics.get(topics.size() - 1).friendListBeans.size();
        } else {
            count = topics.size() - 1 + topics.get(topics.size() - 1).news.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Positions from topics.size() - 1 onward belong to the last topic's expansion, so they
        // all take its type.
        if (position >= topics.size()) {
            type = topics.get(topics.size() - 1).type;
        } else {
            type = topics.get(position).type;
        }
        return type;
    }

    @Override
    public void removeFriendByUserId(String userId) {
        // Works on the first type-2 topic and removes every friend with a matching user id. The
        // iterator's remove lets the loop delete entries while iterating.
        List<FriendListBean> friends = findTopicByType(2).friendListBeans;
        Iterator<FriendListBean> it = friends.iterator();
        while (it.hasNext()) {
            FriendListBean x = it.next();
            if (x.userId.equals(userId)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An expanded row's index is position - (topics.size() - 1); with 3 topics, position 2
        // maps to item 0 and position 4 to item 2. News rows look up the first type-3 topic
        // instead of the last topic.
        if (getItemViewType(position) == 0) {
            ((MenuGridHolder) holder).bindData(topics.get(position).zidian);
        } else if (getItemViewType(position) == 1) {
            ((TabMenuHolder) holder).bindTabs(topics.get(position).zidian, 0);
        } else if (getItemViewType(position) == 2) {
            ((FriendHolder) holder).bind(topics.get(topics.size()-1).friendListBeans.get(position-topics.size() + 1), position-(topics.size()-1), false);
        } else if (getItemViewType(position) == 3) {
            ((NewsItemHolder) holder).bindData(findTopicByType(3).news.get(position - topics.size() + 1));
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                return MenuGridHolder.create(viewGroup.getContext(), viewGroup);
            case 1:
                return TabMenuHolder.create(viewGroup.getContext(), viewGroup, null);
            case 2:
                return FriendHolder.create(activity, viewGroup, this);
            case 3:
                return NewsItemHolder.create(activity, viewGroup);
        }
        return null;
    }

    @Override
    public void showLoading() {
        activity.showLoading();
    }

    @Override
    public void dismissLoading() {
        activity.dismissLoadingDialog();
    }

    @Override
    public void remove(int position) {
        // The position indexes the friend list of the first type-2 topic, and a full refresh
        // follows the removal.
        findTopicByType(2).friendListBeans.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first topic with the given type, or null when none matches.
     */
    public ZhutiItemModel findTopicByType(int type) {
        for (ZhutiItemModel zhutiItemModel : topics) {
            if (zhutiItemModel.type == type) {
                return zhutiItemModel;
            }
        }
        return null;
    }
}
