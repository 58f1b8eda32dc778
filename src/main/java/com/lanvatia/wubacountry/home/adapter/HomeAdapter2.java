/*
 * Drives the village home list from a list of VillageHomeItemModel entries: each entry except the
 * last fills one row, and the last entry's news list fills every trailing row. getItemViewType
 * reads an entry's itemType for the leading rows and reports 1007 for rows past the list.
 * onCreateViewHolder maps each type code to a holder, and onBindViewHolder casts back to that
 * holder and feeds it the matching field of the entry.
 */
package com.lanvatia.wubacountry.home.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.adapter.holder.BannerHolder;
import com.lanvatia.commlib.home.holder.HeadHolder;
import com.lanvatia.commlib.home.holder.MenuListHolder;
import com.lanvatia.commlib.home.holder.NewsHeaderHolder;
import com.lanvatia.commlib.home.holder.NewsItemHolder;
import com.lanvatia.commlib.home.holder.NewsSwitchHolder;
import com.lanvatia.commlib.home.holder.TopicHolder;
import com.lanvatia.commlib.home.holder.VillageGridHolder;
import com.lanvatia.wubacountry.yicun.model.VillageHomeItemModel;
import com.lanvatia.nflib.base.BaseActivity;

import java.util.List;

/**
 * 村级首页列表
 */
public class HomeAdapter2 extends RecyclerView.Adapter {
    /**
     * The field keeps the caller's list rather than a copy. Entries the caller adds after
     * construction appear once notifyDataSetChanged is called.
     */
    private List<VillageHomeItemModel> items;
    private BaseActivity activity;

    public HomeAdapter2(BaseActivity inActivity, List<VillageHomeItemModel> inItems) {
        items = inItems;
        activity = inActivity;
    }

    // ---------------------------------------------data methods

    @Override
    public int getItemCount() {
        // The list must be non-empty and its last entry must carry a news list. For example, 5
        // entries whose last has 3 news items give 5 - 1 + 3 = 7 rows, and an empty news list
        // gives 4 rows, which hides the last entry.
        return items.size() - 1 + items.get(items.size() - 1).news.size();
    }


    @Override
    public int getItemViewType(int position) {
        // With 5 entries, position 4 still returns the last entry's own itemType. Positions 5 and
        // beyond return 1007, so the last entry's own type decides whether its slot shows the
        // first news item.
        if (position >= items.size()) return 1007;
        return items.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Payloads are ignored, so partial updates always fall back to a full bind.
        onBindViewHolder(holder, position);
    }

    //----------------------------------------------view holder methods

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {

            // These codes must match the itemType values set on the models. 10010 and 1001 both
            // build a HeadHolder, but 10010 builds it from the parent's context instead of the
            // activity.
            case 1001:
                return HeadHolder.create(activity, parent);

            case 1005:
                return MenuListHolder.create(activity, parent);

            case 1004:
                return VillageGridHolder.create(parent.getContext(), parent);

            case 1002:
                return NewsSwitchHolder.create(parent.getContext(), parent);

            case 1006:
                return TopicHolder.create(activity, parent);

            case 1003:
                return BannerHolder.create(parent.getContext(), parent, 1.39);

            case 10010:
                return HeadHolder.create(parent.getContext(), parent);

            case 1009:
                return SectionHolder.create(parent.getContext(), parent);

            case 1008:
                return NewsHeaderHolder.create(activity, parent);

            case 1007:
                return NewsItemHolder.create(activity, parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so binding follows exactly the same row rule
        // as getItemViewType.
        switch (getItemViewType(position)) {

            case 1001:
                ((HeadHolder) holder).bind(items.get(position).menus);
                break;

            case 1005:
                ((MenuListHolder) holder).bind(items.get(position).configMenus);
                break;

            case 1004:
                ((VillageGridHolder) holder).bindData(items.get(position).gridMenus);
                break;

            case 1002:
                ((NewsSwitchHolder) holder).bindNews(items.get(position).topNews);
                break;

            case 1006:
                ((TopicHolder) holder).bindData(items.get(position).hotTopics);
                break;

            case 1003:
                ((BannerHolder) holder).bind(items.get(position).banners);
                break;

            case 10010:
                ((HeadHolder) holder).bind(items.get(position).menus);
                break;

            case 1009:
                ((SectionHolder) holder).bindData(items.get(position));
                break;

            // The news index is position - size + 1. With 5 entries, position 4 binds news 0 and
            // position 6 binds news 2.
            case 1007:
                // 新闻条目都存放在最后一个数据项中
                ((NewsItemHolder) holder).bindData(items.get(items.size() - 1).news.get(position - items.size() + 1));
                break;
        }
    }


}
