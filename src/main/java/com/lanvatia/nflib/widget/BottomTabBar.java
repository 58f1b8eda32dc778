package com.lanvatia.nflib.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs (icon above title) in a container; the listener gets the index tapped.
 */
public class BottomTabBar {
    private final Context context;
    private TextView[] tabs = new TextView[0];
    private OnTabClickListener listener;

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public BottomTabBar(Context context) {
        this.context = context;
    }

    public void setupTabs(String[] titles, int[] icons, LinearLayout container) {
        tabs = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            tab.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTabClick(index);
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = tab;
        }
        setCurrentTab(0);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    /**
     * A dot after the title of the tab.
     */
    public void showTabBadge(int index, boolean show) {
        if (index < tabs.length) {
            String title = tabs[index].getText().toString().replace(" •", "");
            tabs[index].setText(show ? title + " •" : title);
        }
    }
}
