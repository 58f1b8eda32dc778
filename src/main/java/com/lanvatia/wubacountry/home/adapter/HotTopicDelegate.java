/*
 * Renders the hot-topic block of the home feed as a two-column grid. matches claims the items
 * whose style is 4, and initView wires the grid, its adapter and the see-all link once. convert
 * then refills the topic list from each bound item and hides the whole block when the item has
 * none. Tapping a topic logs an analytics event with its title and opens that topic's detail,
 * while the see-all link opens the topic list.
 */
package com.lanvatia.wubacountry.home.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.adapter.TopicAdapter;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.ItemDelegate;
import com.lanvatia.nflib.common.adapter.ViewInitializer;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.widget.SpaceItemDecoration;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.yicun.model.HomeItemModel;

import java.util.ArrayList;
import java.util.List;

public class HotTopicDelegate implements ItemDelegate<HomeItemModel.ItemModel>, ViewInitializer, View.OnClickListener {
    private TopicAdapter adapter;
    /**
     * The item click handler reads this list by position, so it has to match what the grid is
     * showing.
     */
    private List<TopicModel> topics = new ArrayList<>();
    private View rootView;

    @Override
    public int getLayoutId() {
        return R.layout.item_home_hot_topic;
    }

    @Override
    public void initView(Context context, View view) {
        view.findViewById(R.id.all_topic_ll).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // 15 dp of spacing between cells, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils2.dp2px(view.getContext(), 15.0F)));
        adapter = new TopicAdapter(view.getContext(), R.layout.item_hot_topic, topics);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder vh, int position) {
                Analytics.onEvent("yi_yang_home_hot_topic_list", topics.get(position).title);
                // The item view's context is cast to Activity for the router call.
                QuestionRouter.openTopicDetail((android.app.Activity) itemView.getContext(), topics.get(position).id);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        // Saved for convert and onClick, so initView has to run before either of them.
        rootView = view;
    }

    @Override
    public void convert(BaseViewHolder holder, HomeItemModel.ItemModel item, int position) {
        // Cleared first, so an item with no topics leaves no topics from a previous bind.
        topics.clear();
        if (item.getHotTopicModels() == null || item.getHotTopicModels().isEmpty()) {
            // The block is hidden rather than removed, so a later bind with topics can show it
            // again.
            rootView.setVisibility(View.GONE);
        } else {
            topics.addAll(item.getHotTopicModels());
            adapter.notifyDataSetChanged();
            rootView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean matches(HomeItemModel.ItemModel item, int position) {
        return item.style == 4;
    }


    @Override
    public void onClick(View v) {

        QuestionRouter.openTopicList(rootView.getContext());
    }
}
