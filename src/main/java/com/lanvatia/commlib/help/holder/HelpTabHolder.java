/*
 * Draws a two-tab switch: the left tab eventTv is index 0 and the right tab bindTv is index 1.
 * When the user switches tabs it posts a HelpStatisticsTabChangeEvent. bind sets the selected
 * index from the adapter, and selectedTab then follows taps so a repeat tap on the current tab
 * does nothing. selectTab repaints both tabs on each call, so exactly one of them looks selected.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.commlib.visit.model.HelpStatisticsTabChangeEvent;
import com.lanvatia.nflib.utils.EventBusUtils;

public class HelpTabHolder extends ListViewHolders.BaseHolder<Integer> implements View.OnClickListener {
    private Context context;
    private TextView eventTv;
    private TextView bindTv;
    /**
     * Expected to be 0 or 1. selectTab shows any value other than 1 as the left tab, but onClick
     * compares this field with 0 and 1 directly.
     */
    private int selectedTab;

    public HelpTabHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        eventTv = itemView.findViewById(R.id.event_tv);
        eventTv.setOnClickListener(this);
        bindTv = itemView.findViewById(R.id.bind_tv);
        bindTv.setOnClickListener(this);
    }

    public static HelpTabHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_help_manage_tab_holder, parent, false);
        return new HelpTabHolder(context, itemView);
    }

    @Override
    public void bind(Integer model) {
        super.bind(model);
        // Unboxing a null Integer here would throw, so the adapter must pass a value.
        this.selectedTab = model;
        selectTab(model);

    }

    /**
     * isLeft chooses between the left-edge and right-edge drawables, because each tab has its own
     * selected and normal pair. Selected text is opaque white from the ARGB literal; unselected
     * text uses the black33 resource.
     */
    protected void setTabStyle(TextView tv, boolean selected, boolean isLeft) {
        if (selected) {
            if (isLeft) {
                tv.setBackgroundResource(R.drawable.help_tab_focus_left_bg);
            } else {
                tv.setBackgroundResource(R.drawable.help_tab_focus_bg);
            }
            tv.setTextColor(0xffffffff);
        } else {
            if (isLeft) {
                tv.setBackgroundResource(R.drawable.help_tab_normal_bg);
            } else {
                tv.setBackgroundResource(R.drawable.help_tab_normal_right_bg);
            }
            tv.setTextColor(context.getResources().getColor(R.color.black33));
        }
    }

    protected void selectTab(int tab) {
        // Only 1 selects the right tab; 0 and any other value select the left one.
        if (1 == tab) {
            //选中右侧标签
            setTabStyle(eventTv, false, true);
            setTabStyle(bindTv, true, false);
        } else {
            //选中左侧标签
            setTabStyle(eventTv, true, true);
            setTabStyle(bindTv, false, false);
        }
    }


    @Override
    public void onClick(View v) {
        // Listeners are set only on eventTv and bindTv, so one of the two branches below always
        // runs and sets tabIndex.
        HelpStatisticsTabChangeEvent tabChangeEvent = new HelpStatisticsTabChangeEvent();
        if (v.getId() == R.id.event_tv) {
            // Tapping the tab that is already selected does nothing, so no duplicate change event is
            // posted.
            if (selectedTab == 0) {
                return;
            }
            tabChangeEvent.tabIndex = 0;
            selectedTab = 0;
            selectTab(0);
        } else if (v.getId() == R.id.bind_tv) {
            if (selectedTab == 1) {
                return;
            }
            tabChangeEvent.tabIndex = 1;
            selectedTab = 1;
            selectTab(1);


        }
        // Reached only after a real switch, since both branches return early when their tab is
        // already selected.
        EventBusUtils.post(tabChangeEvent);
    }
}
