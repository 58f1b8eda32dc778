/*
 * Builds a horizontal row of equal-width tabs inflated from item_tab and keeps at most one of them
 * styled as selected. setTabs creates the tabs and wires each click first to selectTab and then to
 * the ActionHandler, passing the value at the tab's index. selectTab repaints every tab, giving
 * the matching one the selected background and text color and giving the rest the normal ones. The
 * four color setters only change stored values, so a change shows only at the next selectTab call.
 */
package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.utils.ActionHandler;

import java.util.ArrayList;
import java.util.List;

public class TabContainer extends LinearLayout {

    /**
     * The background values are resource ids handed to setBackgroundResource, not color ints,
     * while the two text colors are resolved color ints.
     */
    private int normalBackColor;
    private int selectedBackColor;
    private int selectedTextColor;
    private int normalTextColor;
    /**
     * Holds tabs in creation order, so index i here matches index i of texts and values in
     * setTabs.
     */
    List<View> tabs = new ArrayList<>();
    private ActionHandler actionListener;

    public TabContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public void setActionListener(ActionHandler actionListener) {
        this.actionListener = actionListener;
    }

    public TabContainer(Context context) {
        this(context, null);
    }

    private void initColors() {
        normalTextColor = ContextCompat.getColor(getContext(), R.color.textgray);
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.nf_orange);
        // The selected background is a drawable resource id and the normal one is a color resource
        // id, and setBackgroundResource accepts either.
        selectedBackColor = R.drawable.tab_line;
        normalBackColor = R.color.ef5gray;
    }

    /**
     * Tabs are appended, not replaced, so a second call adds more tabs. texts must not be empty
     * because the first tab is selected at the end. values needs at least as many entries as
     * texts, and it is read when a tab is clicked, not here.
     */
    public void setTabs(List<String> texts, final List<Integer> values) {
        for (int i = 0; i < texts.size(); i++) {
            // A width of 0 with weight 1 splits the row equally; for example, three tabs in 900 px
            // get 300 px each.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;

            // The click listener captures this copy of i, so values.get(index) reads the list at
            // click time and sees any later changes to values.
            final int index = i;
            final View tab = LayoutInflater.from(getContext()).inflate(R.layout.item_tab, null);
            TextView tabTextView = tab.findViewById(R.id.tab_tv);
            tabTextView.setText(texts.get(i));
            this.addView(tab, params);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restyles before notifying, so the listener already sees the new selection.
                    selectTab(v);
                    if (actionListener != null) {
                        actionListener.onAction(values.get(index), tab);
                    }
                }
            });
            tabs.add(tab);
        }
        selectTab(tabs.get(0));
    }

    public void setSelectorTxtColor(int color) {
        selectedTextColor = color;
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
    }

    /**
     * Expects a resource id for setBackgroundResource, not a color int, and the same holds for
     * setNormalBackColor.
     */
    public void setSelectBackColor(int color) {
        selectedBackColor = color;
    }

    public void setNormalBackColor(int color) {
        normalBackColor = color;
    }

    /**
     * Every tab gets the same image, and item_tab must contain txt_right_icon.
     */
    public void setTabIcon(int id) {
        for (int i = 0; i < tabs.size(); i++) {
            ImageView tabIcon = tabs.get(i).findViewById(R.id.txt_right_icon);
            tabIcon.setImageResource(id);
        }
    }

    /**
     * Matches by reference, so a view not in tabs leaves every tab in the normal style.
     */
    public void selectTab(View tab) {
        for (View t : tabs) {
            if (tab == t) {
                t.setBackgroundResource(selectedBackColor);
                TextView tabTextView = ((TextView) t.findViewById(R.id.tab_tv));
                tabTextView.setTextColor(selectedTextColor);
            } else {
                t.setBackgroundResource(normalBackColor);
                TextView tabTextView = ((TextView) t.findViewById(R.id.tab_tv));
                tabTextView.setTextColor(normalTextColor);
            }
        }
    }

    public void selectTabAt(int index) {
        // Only the upper bound is checked, so index must not be negative.
        if (tabs != null && index < tabs.size()) {
            selectTab(tabs.get(index));
        }
    }

    public void setTabText(int index, String text) {
        if (tabs != null && index < tabs.size()) {
            View tab = tabs.get(index);
            TextView tabTextView = tab.findViewById(R.id.tab_tv);
            tabTextView.setText(text);
        }
    }

}
