package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin lines of the given colour and width (px) right of and below each cell of a grid.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int width;

    public GridDividerDecoration(Context context, int color, int width) {
        paint.setColor(color);
        this.width = width;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getRight() - width, child.getTop(), child.getRight(), child.getBottom(), paint);
            c.drawRect(child.getLeft(), child.getBottom() - width, child.getRight(), child.getBottom(), paint);
        }
    }
}
