// Stand-in for com.gavin.com.library.StickyDecoration (gavin, not served by any registry): draws a
// header bar with the group name (from GroupListener.getGroupName) above the first item of each
// group, and keeps the current group's bar stuck at the top of the list, pushed up by the next one.
package com.gavin.com.library;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.GroupListener;

public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final GroupListener groupListener;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int groupHeight;
    private int sideMargin;

    private StickyDecoration(GroupListener groupListener) {
        this.groupListener = groupListener;
        float density = Resources.getSystem().getDisplayMetrics().density;
        groupHeight = (int) (30 * density);
        sideMargin = (int) (10 * density);
        backgroundPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
    }

    private String groupName(int position) {
        return position < 0 ? null : groupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        return !TextUtils.isEmpty(name) && (position == 0 || !name.equals(groupName(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (isFirstInGroup(parent.getChildAdapterPosition(view))) outRect.top = groupHeight;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = groupName(position);
            if (TextUtils.isEmpty(name)) continue;
            int bottom;
            if (i == 0) {
                bottom = Math.max(groupHeight, child.getTop());
                String next = position + 1 < state.getItemCount() ? groupName(position + 1) : null;
                if (next != null && !name.equals(next)) bottom = Math.min(bottom, child.getBottom());
            } else if (isFirstInGroup(position)) {
                bottom = child.getTop();
            } else {
                continue;
            }
            int top = bottom - groupHeight;
            c.drawRect(left, top, right, bottom, backgroundPaint);
            float baseline = bottom - (groupHeight - textPaint.descent() - textPaint.ascent()) / 2;
            c.drawText(name, left + sideMargin, baseline, textPaint);
        }
    }

    public static class Builder {
        private final StickyDecoration decoration;

        private Builder(GroupListener groupListener) {
            decoration = new StickyDecoration(groupListener);
        }

        public static Builder init(GroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupBackground(int background) {
            decoration.backgroundPaint.setColor(background);
            return this;
        }

        public Builder setGroupTextColor(int color) {
            decoration.textPaint.setColor(color);
            return this;
        }

        public Builder setGroupTextSize(int textSize) {
            decoration.textPaint.setTextSize(textSize);
            return this;
        }

        public Builder setTextSideMargin(int leftMargin) {
            decoration.sideMargin = leftMargin;
            return this;
        }

        public StickyDecoration build() {
            return decoration;
        }
    }
}
