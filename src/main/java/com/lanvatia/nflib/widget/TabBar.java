package com.lanvatia.nflib.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.nflib.R;

/**
 * Bottom bar of the main screen: one tab (icon over title) per page; a tap selects the tab and
 * tells the listener.
 */
public class TabBar {
    private final Activity activity;
    private LinearLayout[] tabViews;
    private OnTabSelectListener listener;
    public boolean normalState = true;

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    public TabBar(Activity activity) {
        this.activity = activity;
    }

    public void setup(String[] titles, int[] icons, LinearLayout container) {
        tabViews = new LinearLayout[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(activity);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(activity);
            icon.setImageResource(icons[i]);
            TextView title = new TextView(activity);
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            tab.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            tab.addView(title);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) {
                        listener.onTabSelected(position);
                    }
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews[i] = tab;
        }
        select(0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the tab at position as the selected one (its icon's selected state and the orange
     * title).
     */
    public void select(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            boolean selected = i == position;
            tabViews[i].setSelected(selected);
            tabViews[i].getChildAt(0).setSelected(selected);
            ((TextView) tabViews[i].getChildAt(1)).setTextColor(ContextCompat.getColor(activity,
                    selected ? R.color.nf_orange : R.color.textgray));
        }
    }

    /**
     * Shifts the bar by adPixels while the page shows an advert at its bottom (state not normal).
     */
    public void updateState(int adPixels) {
        for (LinearLayout tab : tabViews) {
            tab.setTranslationY(normalState ? 0 : adPixels);
        }
    }

    private int dp(int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
