/*
 * Builds the topic list from two delegates, topic rows and a menu row, chosen per entry by whether
 * its id is empty. It forwards the area-click and tab listeners to the menu delegate it keeps.
 */
package com.lanvatia.commlib.village.adapter;

import android.content.Context;
import android.view.View;

import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.model.TopicModel;

import java.util.List;

/**
 * 话题列表
 */

public class TopicListAdapter extends BaseRecyclerAdapter<TopicModel> {

    private TopicMenuDelegate menuDelegate;

    public TopicListAdapter(Context context, List<TopicModel> lists) {
        super(context, lists);
        addDelegate(new TopicItemDelegate());
        // A reference is kept so the setters below can reach the menu delegate after registration.
        menuDelegate =new TopicMenuDelegate();
        addDelegate(menuDelegate);

    }

    /**
     * Takes effect the next time the menu row is bound.
     */
    public void setMenuClickListener(View.OnClickListener clickListener){
        menuDelegate.setAreaClickListener(clickListener);
    }

    public void setTabListener(TopicMenuDelegate.TopicTabListener topicTabListener){
        menuDelegate.setTabListener(topicTabListener);
    }


}
