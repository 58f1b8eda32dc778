package com.lanvatia.nflib.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list of full pages: tells which page it settled on, and whether it is the last.
 */
public class ScrollListnerLinearLayoutManager extends LinearLayoutManager {
    private PagerSnapHelper snapHelper;
    private OnPageChangeListener listener;

    public ScrollListnerLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setSnapHelper(PagerSnapHelper snapHelper) {
        this.snapHelper = snapHelper;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        View page = snapHelper == null ? null : snapHelper.findSnapView(this);
        if (page == null) {
            listener.onIdle();
            return;
        }
        int position = getPosition(page);
        listener.onPageSelected(position, position == getItemCount() - 1);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position, boolean isBottom);

        void onIdle();
    }
}
