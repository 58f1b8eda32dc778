/*
 * Renders the menu row of the topic list: a two-tab TabLayout and an area name with a click
 * target. It takes TopicModel entries whose id is empty. Tab selections are passed to a
 * TopicTabListener as the tab index, and area clicks go to the listener set by
 * setAreaClickListener.
 */
package com.lanvatia.commlib.village.adapter;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.ItemDelegate;
import com.lanvatia.nflib.model.TopicModel;

/**
 * 话题列表
 */

public class TopicMenuDelegate implements ItemDelegate<TopicModel> {

    /**
     * These values match the order in which convert adds the tabs: the first tab is index 0 and
     * the second is index 1.
     */
    public static final int TAB_RECOMMEND =0; //推荐模式
    public static final int TAB_JOINED=1;//我参与的

    /**
     * Must be set before the user selects a tab, because onTabSelected calls it without a null
     * check.
     */
    private TopicTabListener tabListener;

    private View.OnClickListener areaClickListener;

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_menu;
    }

    @Override
    public boolean matches(TopicModel item, int position) {
        // Matches the entries rejected by TopicItemDelegate.
        return TextUtils.isEmpty(item.id);
    }

    @Override
    public void convert(BaseViewHolder holder, TopicModel item, int position) {
        TabLayout tabLayout = holder.getView(R.id.tab_layout);
        // Tabs and the selection listener are added only while the layout is empty, so binding a
        // reused view again does not duplicate them.
        if (tabLayout.getTabCount() == 0) {
            TabLayout.Tab tab1 = tabLayout.newTab().setText("热门推荐");
            tabLayout.addTab(tab1);
            TabLayout.Tab tab2 = tabLayout.newTab().setText("我参与的");
            tabLayout.addTab(tab2);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The field is read at selection time, so a listener set after binding is
                    // still used.
                    tabListener.onTabSelected(tab.getPosition());

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });
        }

        // The menu entry's title is shown as the area name.
        holder.setText(R.id.area_name_tv, item.title);
        // When no listener is set, the view keeps any click listener it already had.
        if(areaClickListener != null) holder.getView(R.id.area_ll).setOnClickListener(areaClickListener);
    }

    public void setAreaClickListener(View.OnClickListener areaClickListener) {
        this.areaClickListener = areaClickListener;
    }

    public interface TopicTabListener {
        void onTabSelected(int status);
    }

    public void setTabListener(TopicTabListener tabListener) {
        this.tabListener = tabListener;
    }
}
