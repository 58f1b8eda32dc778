/*
 * Shows hot topics in a two-column grid with 15dp spacing, backed by a TopicAdapter that shares
 * this holder's topics list. Binding replaces that list in place and collapses the row to zero
 * height when there are no topics. Tapping a topic opens it by id, and the all_topic_ll link opens
 * the full topic list. setSelection passes a selected id to the adapter and returns the holder so
 * calls can be chained.
 */
package com.lanvatia.commlib.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.adapter.TopicAdapter;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TopicHolder extends BaseHolder<List<TopicModel>> implements View.OnClickListener {
    private View rootView;
    private TopicAdapter adapter;
    private List<TopicModel> topics = new ArrayList<>();

    public TopicHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.all_topic_ll).setOnClickListener(this);

        RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        // The 15dp spacing is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(itemView.getContext(), 15.0F)));
        adapter = new TopicAdapter(itemView.getContext(), R.layout.item_hot_topic, topics);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                // position indexes topics, the same list the adapter reads.
                AppRouter.openTopic(topics.get(position).id);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        rootView = itemView;
    }

    public static TopicHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_holder_hot_topic, parent, false);
        return new TopicHolder(view);
    }

    @Override
    public void bindData(List<TopicModel> data) {
        super.bindData(data);
        // Cleared first so a null or empty bind leaves the adapter with no items.
        topics.clear();
        ViewGroup.LayoutParams params = itemView.getLayoutParams();

        if (data != null && !data.isEmpty()) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            topics.addAll(data);
            adapter.notifyDataSetChanged();
            // Visibility is only ever set to visible here; an empty bind uses zero height rather
            // than hiding the view.
            rootView.setVisibility(View.VISIBLE);
        } else {
            params.height = 0;
            adapter.notifyDataSetChanged();
        }

        // Applied after both branches so the new height takes effect either way.
        itemView.setLayoutParams(params);
    }

    public TopicHolder setSelection(int id) {
        adapter.setSelection(id);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.all_topic_ll) {
            QuestionRouter.openTopicList(rootView.getContext());
        }
    }
}
