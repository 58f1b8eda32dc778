/*
 * Builds a single home feed list in which every model except the last is one row, and the last
 * model's friendListBeans are expanded into one row per entry. Each row's view type is its model's
 * type field, and that type picks the holder to create and the data to bind. The adapter is also
 * the action listener for friend-circle rows, removing entries from the last model and refreshing
 * the whole list. It also listens to the tab menu's TabLayout: it keeps selectedTab, reports
 * changes to the StatusListener and pushes them to the TabMenuHolder created for type 7 rows.
 */
package com.lanvatia.wubacountry.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.common.model.HomeBeautyItemModel;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.footprint.StatusListener;
import com.lanvatia.commlib.home.view.adapter.holder.FriendCircleHolder;
import com.lanvatia.commlib.home.view.adapter.holder.FriendSimpleHolder;
import com.lanvatia.commlib.home.holder.LoadingHolder;
import com.lanvatia.commlib.home.holder.NewsGalleryHolder;
import com.lanvatia.commlib.home.holder.TabMenuHolder;
import com.lanvatia.commlib.home.holder.TopicHolder;
import com.lanvatia.commlib.widget.empty.EmptySupportAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;
import com.lanvatia.wubacountry.R;

import java.util.Iterator;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        FriendCircleHolder.OnItemActionListener,
        TabLayout.OnTabSelectedListener {
    private BaseActivity activity;
    private List<HomeBeautyItemModel> items;
    private StatusListener tabListener;
    /**
     * Position of the selected tab, starting at 0; it is passed to bindTabs on every bind so a
     * rebound menu keeps the current tab.
     */
    private int selectedTab = 0;

    /**
     * Set only when onCreateViewHolder builds a type 7 row; selectTab and onTabSelected call it,
     * so that row must have been created first.
     */
    private TabMenuHolder menuHolder;

    public HomeAdapter(BaseActivity activity, List<HomeBeautyItemModel> items) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Turns the bare NFEmptyView of a type 5 row into an add-style prompt with the hint string and
     * a button whose click opens the publish flow through QuestionRouter.
     */
    private void showEmptyView(EmptySupportAdapter.EmptyViewHolder holder) {
        holder.emptyView.setVisibility(View.VISIBLE);
        String hint = activity.getString(R.string.emptyadd_hint);
        holder.emptyView.setEmptyAddText(hint);
        holder.emptyView.setButtonText("我要发布");
        holder.emptyView.setEmptyOnclickListner(type -> QuestionRouter.startPublish(activity));
        holder.emptyView.setEmptyType(NFEmptyView.TYPE_ADD);
    }

    /**
     * Linear scan that returns the first model with a matching type, or null when none matches;
     * the type 7 bind uses it to find the tab menu model.
     */
    public HomeBeautyItemModel findModelByType(int type) {
        for (HomeBeautyItemModel model : items) {
            if (model.type == type) return model;
        }
        return null;
    }

    public void setTabListener(StatusListener listener) {
        this.tabListener = listener;
    }

    /**
     * Sets the tab from outside without calling tabListener; if the TabLayout then reports this
     * position, onTabSelected returns early because selectedTab already matches.
     */
    public void selectTab(int tab) {
        selectedTab = tab;
        menuHolder.selectTab(tab);
    }

    @Override
    public int getItemCount() {
        // The last model takes one row when its list is empty and one row per entry otherwise.
        // Example: 4 models with 10 entries in the last give 3 + 10 = 13 rows.
        if (items.size() == 0) return 0;
        else if (items.get(items.size() - 1).friendListBeans.size() == 0) {
            return items.size();
        } else {
            // 最后一个模块的动态列表逐条展开
            return items.size() - 1 + items.get(items.size() - 1).friendListBeans.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Rows at or past items.size() are entry rows of the last model and take its type; row
        // items.size() - 1 is the first entry row and gets the same type through
        // items.get(position).
        if (position >= items.size()) {
            return items.get(items.size() - 1).type;
        } else {
            return items.get(position).type;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 holders get this adapter as their action listener, so remove and onRemoveByUserId
        // below act on their rows; any unmatched type, including 2, falls through to
        // FriendSimpleHolder.
        if (viewType == 1) {
            return FriendCircleHolder.create(activity, parent, this);
        } else if (viewType == 3) {
            return FriendCardHolder.create(activity, parent);
        } else if (viewType == 4) {
            return LoadingHolder.create(activity, parent);
        } else if (viewType == 5) {
            NFEmptyView view = new NFEmptyView(activity);
            return new EmptySupportAdapter.EmptyViewHolder(view);
        } else if (viewType == 6) {
            return TopicHolder.create(activity, parent).setSelection(4);
        } else if (viewType == 7) {
            // The tab menu holder is kept so that later tab changes can be pushed to it.
            return menuHolder = TabMenuHolder.create(parent.getContext(), parent, this);
        } else if (viewType == 8) {
            return NewsGalleryHolder.create(parent.getContext(), parent);
        } else {
            return FriendSimpleHolder.create(activity, parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Types 1, 2, 3 and the fallback bind one entry of the last model's list; types 6 and 8
        // bind the model at this position, and type 7 binds the first model of type 7 wherever it
        // sits.
        if (getItemViewType(position) == 1) {
            // With an empty list the last model has a single row and no entry to bind, so the
            // holder is left unbound.
            if (!items.get(items.size() - 1).friendListBeans.isEmpty()) {
                HomeBeautyItemModel itemModel = items.get(items.size() - 1);
                FriendCircleHolder viewHolder = (FriendCircleHolder) holder;
                // Entry index is position - items.size() + 1. With 4 models, position 3 maps to
                // entry 0 and position 12 to entry 9; the row's actions remove by that index.
                viewHolder.bind(items.get(items.size() - 1).friendListBeans.get(position - items.size() + 1), position - items.size() + 1, itemModel.isShowAllLabelTitle);
            }
        } else if (getItemViewType(position) == 2) {
            HomeBeautyItemModel itemModel = items.get(items.size() - 1);
            FriendSimpleHolder viewHolder = (FriendSimpleHolder) holder;
            viewHolder.bindData(itemModel.friendListBeans.get(position - items.size() + 1));
        } else if (getItemViewType(position) == 4) {
            // 加载中，无需绑定数据
        } else if (getItemViewType(position) == 3) {
            HomeBeautyItemModel itemModel = items.get(items.size() - 1);
            FriendCardHolder viewHolder = (FriendCardHolder) holder;
            viewHolder.bindData(itemModel.friendListBeans.get(position - items.size() + 1));
        } else if (getItemViewType(position) == 5) {
            showEmptyView((EmptySupportAdapter.EmptyViewHolder) holder);
        } else if (getItemViewType(position) == 6) {
            TopicHolder topicHolder = (TopicHolder) holder;
            HomeBeautyItemModel currentModel = items.get(position);
            topicHolder.bindData(currentModel.hotTopics);
        } else if (getItemViewType(position) == 7) {
            // The model is found by type rather than by position, and selectedTab is passed so the
            // menu shows the current tab.
            HomeBeautyItemModel currentModel = findModelByType(7);
            ((TabMenuHolder) holder).bindTabs(currentModel.menuZiDian, selectedTab);
        } else if (getItemViewType(position) == 8) {
            HomeBeautyItemModel currentModel = items.get(position);
            ((NewsGalleryHolder) holder).bindData(currentModel.topNews);
        } else {
            HomeBeautyItemModel itemModel = items.get(items.size() - 1);
            FriendSimpleHolder viewHolder = (FriendSimpleHolder) holder;
            viewHolder.bindData(itemModel.friendListBeans.get(position - items.size() + 1));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Ignores a report for the tab that is already selected, so the listener only hears about
        // real changes.
        if (selectedTab == tab.getPosition()) return;
        selectedTab = tab.getPosition();
        // tabListener must have been set through setTabListener before the first change.
        tabListener.onStatus(selectedTab);
        menuHolder.selectTab(selectedTab);
    }

    @Override
    public void remove(int position) {
        // position is the entry index that FriendCircleHolder received from bind, not the adapter
        // position; a full refresh is needed because the row count and every later index shift.
        items.get(items.size() - 1).friendListBeans.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void onRemoveByUserId(String userid) {
        List<FriendListBean> childList = items.get(items.size() - 1).friendListBeans;
        // Removing through the iterator drops every entry from this user in one pass without a
        // ConcurrentModificationException; each entry's userId must be non-null for equals.
        Iterator<FriendListBean> it = childList.iterator();// 获得迭代器
        while (it.hasNext()) {
            FriendListBean list = it.next();
            if (list.userId.equals(userid)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Loading calls from the row holders are forwarded to the hosting activity.
        activity.showLoading();
    }

    @Override
    public void dismissLoading() {
        activity.dismissLoadingDialog();
    }
}
