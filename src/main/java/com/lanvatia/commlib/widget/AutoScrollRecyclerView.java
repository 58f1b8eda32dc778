/*
 * Scrolls the list forward one item per second by itself, lets a vertical swipe step one item up
 * or down, and fades out the top edge of the content. startAutoScroll sets the scrolling and
 * enabled flags and posts ItemTask, which moves currentPosition forward and reposts itself until
 * stopAutoScroll clears scrolling and removes the callback. dispatchTouchEvent stops the cycle on
 * each press and, when the release has travelled past the touch slop, steps currentPosition and
 * restarts the cycle. The item decoration opens an offscreen layer in onDraw and masks and closes
 * it in onDrawOver, so those two callbacks work as a pair on each frame.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoScrollRecyclerView extends RecyclerView {
    /**
     * Milliseconds before the first automatic step and between all later steps.
     */
    private static final long ITEM_DELAY = 1000;
    private static final long FRAME_DELAY = 16;

    //是否支持循环滚动
    private boolean autoScrollEnabled;
    //整体Item个数
    private int size;
    //当前滚动Item
    private int currentPosition = 0;

    /**
     * 表示是否正在自动上下滚动
     */
    private boolean scrolling;
    /**
     * Raw screen Y of the last press; it is compared with the release Y to pick the swipe
     * direction.
     */
    private int touchStartY = 0;
    /**
     * Minimum finger travel in pixels for a release to count as a swipe.
     */
    private final int touchSlop;

    ItemTask itemTask;
    PixelTask pixelTask;

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();//阈值判定
        itemTask = new ItemTask(this);
        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen based, so the list's own scrolling during the gesture
                // does not shift the comparison.
                touchStartY = (int) ev.getRawY();
                // 关闭自动滚动
                if (scrolling) {
                    stopAutoScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Example: with a slop of 8, a press at 500 released at 520 moves +20, so the list
                // steps back one item; a release at 480 moves -20 and steps forward.
                int curY = (int) ev.getRawY();
                if ((curY - touchStartY) > touchSlop) {
                    // Never goes below zero; a downward swipe at position 0 scrolls to 0 again.
                    smoothScrollToPosition(currentPosition == 0 ? 0 : --currentPosition);
                    if (autoScrollEnabled) {
                        startAutoScroll();
                    }
                    // Returning true skips super, so the RecyclerView does not process this
                    // release itself.
                    return true;
                } else if ((touchStartY - curY) > touchSlop) {
                    smoothScrollToPosition(++currentPosition);
                    if (autoScrollEnabled) {
                        startAutoScroll();
                    }
                    return true;
                }
                // Short moves and all other actions reach the RecyclerView unchanged.
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private Paint maskPaint;//用于绘制遮罩颜色
    /**
     * Runs from transparent at y 0 to opaque at y 100; CLAMP keeps it opaque below 100.
     */
    private LinearGradient fadeGradient;//用于着色
    private int layerId;//绘制层ID

    public void init() {
        maskPaint = new Paint();
        // DST_IN keeps what is already drawn, scaled by the alpha of what is drawn on top, so the
        // gradient erases the top rows progressively.
        final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        maskPaint.setXfermode(xfermode);
        fadeGradient = new LinearGradient(0, 0, 0, 100,
                new int[]{Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                super.onDraw(c, parent, state);
                // Children are drawn into this layer between onDraw and onDrawOver, so the later
                // mask acts on them; layerId carries the save count to onDrawOver.
                layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, State state) {
                super.onDrawOver(c, parent, state);
                // Set again here because the end of this callback clears it.
                maskPaint.setXfermode(xfermode);
                maskPaint.setShader(fadeGradient);
                //控制渐变区域
                c.drawRect(0, 0, parent.getRight(), 200, maskPaint);
                maskPaint.setXfermode(null);
                // Composites the masked layer and drops everything saved since onDraw.
                c.restoreToCount(layerId);
            }
        });
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        // Removing any pending ItemTask first keeps repeated calls from stacking a second posting
        // chain.
        if (scrolling) {
            stopAutoScroll();
        }
        autoScrollEnabled = true;
        scrolling = true;
        postDelayed(itemTask, ITEM_DELAY);
    }

    /**
     * 开始自动滚动，滚动到指定位置后回到开头
     *
     * @param positionToScroll 回到开头前的最后位置
     */
    public void startAutoScrollTo(int positionToScroll) {
        itemTask.setTargetPosition(positionToScroll);
        startAutoScroll();
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        // autoScrollEnabled stays true, so a later swipe restarts the cycle, while a press
        // released within the slop leaves it stopped.
        scrolling = false;
        removeCallbacks(itemTask);
    }

    /**
     * 设置总的Item数量
     *
     * @param size Item数量
     */
    public void setSize(int size) {
        this.size = size;
    }

    static class ItemTask implements Runnable {
        private final WeakReference<AutoScrollRecyclerView> viewRef;
        private int targetPosition;

        public ItemTask(AutoScrollRecyclerView ar) {
            viewRef = new WeakReference<>(ar);
        }

        public void setTargetPosition(int targetPosition) {
            this.targetPosition = targetPosition;
        }

        @Override
        public void run() {
            AutoScrollRecyclerView asr = viewRef.get();
            if (asr != null && asr.scrolling) {
                if (asr.autoScrollEnabled) {
                    // Example: with targetPosition 4, smooth scrolls reach 1, 2, 3 and 4; at 4 the
                    // run resets to 0 and jumps to 1 without animation. With the default 0 the
                    // first run takes this branch, and after that it never matches again.
                    if (asr.currentPosition == targetPosition) {
                        asr.currentPosition = 0;
                        asr.scrollToPosition(++asr.currentPosition);
                    } else {
                        asr.smoothScrollToPosition(++asr.currentPosition);
                    }
                    //postDelayed表示定时器定时多长时间后执行runnable
                    asr.postDelayed(this, ITEM_DELAY);
                }
            }
        }
    }

    static class PixelTask implements Runnable {
        private final WeakReference<AutoScrollRecyclerView> viewRef;

        public PixelTask(AutoScrollRecyclerView ar) {
            viewRef = new WeakReference<>(ar);
        }

        @Override
        public void run() {
            AutoScrollRecyclerView asr = viewRef.get();
            if (asr != null && asr.scrolling) {
                if (asr.autoScrollEnabled) {
                    asr.scrollBy(2, 2);
                    asr.postDelayed(asr.pixelTask, FRAME_DELAY);
                }
            }
        }
    }

}
