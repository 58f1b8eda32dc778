// Stand-in for com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout (lcodecore, not served by any
// registry). It wraps its content view: startRefresh() or a pull down at the top of the content
// shows the header and calls onRefresh; a pull up at the end of the content (or, with auto load
// more, scrolling a RecyclerView to its end) shows the bottom view and calls onLoadMore;
// finishRefreshing() and finishLoadmore() hide them again.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class TwinklingRefreshLayout extends FrameLayout {
    private final int headHeight;
    private final int bottomHeight;
    private final int touchSlop;
    private float maxHeadHeight;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private View targetView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean autoLoadMore;
    private boolean floatRefresh;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headHeight = DensityUtil.dp2px(context, 60);
        bottomHeight = DensityUtil.dp2px(context, 60);
        maxHeadHeight = 2 * headHeight;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) removeView(headerView.getView());
        headerView = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headHeight, Gravity.TOP));
        header.getView().setVisibility(refreshing ? VISIBLE : INVISIBLE);
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null) removeView(bottomView.getView());
        bottomView = bottom;
        addView(bottom.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight, Gravity.BOTTOM));
        bottom.getView().setVisibility(loadingMore ? VISIBLE : INVISIBLE);
    }

    public void setTargetView(View view) {
        targetView = view;
        watchEnd(view);
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public void setFloatRefresh(boolean ifOpenFloatRefreshMode) {
        floatRefresh = ifOpenFloatRefreshMode;
    }

    public void setMaxHeadHeight(float maxHeightDp) {
        maxHeadHeight = DensityUtil.dp2px(getContext(), maxHeightDp);
    }

    public void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        showHeader(true);
        offsetContent(headHeight);
        if (headerView != null) headerView.startAnim(maxHeadHeight, headHeight);
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshing && listener != null) listener.onRefresh(TwinklingRefreshLayout.this);
            }
        });
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void finishRefreshing() {
        if (!refreshing) return;
        refreshing = false;
        if (headerView != null) headerView.reset();
        showHeader(false);
        offsetContent(0);
        if (listener != null) listener.onFinishRefresh();
    }

    public void finishLoadmore() {
        if (!loadingMore) return;
        loadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
            bottomView.reset();
        }
        showBottom(false);
        offsetContent(0);
    }

    private void startLoadMore() {
        if (loadingMore || refreshing || !enableLoadmore) return;
        loadingMore = true;
        showBottom(true);
        offsetContent(-bottomHeight);
        if (bottomView != null) bottomView.startAnim(2 * bottomHeight, bottomHeight);
        post(new Runnable() {
            @Override
            public void run() {
                if (loadingMore && listener != null) listener.onLoadMore(TwinklingRefreshLayout.this);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchEnd(content());
    }

    /** With auto load more, a RecyclerView scrolled down to its end loads more by itself. */
    private void watchEnd(View view) {
        if (!(view instanceof RecyclerView)) return;
        ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (autoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) startLoadMore();
            }
        });
    }

    /** The wrapped content: the first child that is neither the header nor the bottom view. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((headerView == null || child != headerView.getView())
                    && (bottomView == null || child != bottomView.getView())) {
                return child;
            }
        }
        return null;
    }

    private View target() {
        return targetView != null ? targetView : content();
    }

    private void offsetContent(float offset) {
        View content = content();
        if (content != null && !(floatRefresh && offset > 0)) content.setTranslationY(offset);
    }

    private void showHeader(boolean show) {
        if (headerView == null) return;
        headerView.getView().setVisibility(show ? VISIBLE : INVISIBLE);
        if (show && floatRefresh) headerView.getView().bringToFront();
    }

    private void showBottom(boolean show) {
        if (bottomView != null) bottomView.getView().setVisibility(show ? VISIBLE : INVISIBLE);
    }

    private boolean canPullDown() {
        View target = target();
        return (enableRefresh || enableOverScroll) && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View target = target();
        return (enableLoadmore || enableOverScroll) && target != null && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) return super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) return super.onTouchEvent(ev);
        float pulled = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulled > 0 && canPullDown()) {
                    pulled = Math.min(pulled, maxHeadHeight);
                    offsetContent(pulled);
                    if (enableRefresh && headerView != null) {
                        showHeader(true);
                        headerView.onPullingDown(pulled / headHeight, maxHeadHeight, headHeight);
                    }
                    if (enableRefresh && listener != null) listener.onPullingDown(this, pulled / headHeight);
                } else if (pulled < 0 && canPullUp()) {
                    pulled = Math.max(pulled, -2 * bottomHeight);
                    offsetContent(pulled);
                    if (enableLoadmore && bottomView != null) {
                        showBottom(true);
                        bottomView.onPullingUp(-pulled / bottomHeight, 2 * bottomHeight, bottomHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(pulled);
                return true;
            default:
                return true;
        }
    }

    private void release(float pulled) {
        if (pulled > 0 && enableRefresh) {
            if (headerView != null) headerView.onPullReleasing(pulled / headHeight, maxHeadHeight, headHeight);
            if (listener != null) listener.onPullDownReleasing(this, pulled / headHeight);
            if (pulled >= headHeight) {
                startRefresh();
                return;
            }
        } else if (pulled < 0 && enableLoadmore) {
            if (bottomView != null) bottomView.onPullReleasing(-pulled / bottomHeight, 2 * bottomHeight, bottomHeight);
            if (-pulled >= bottomHeight) {
                startLoadMore();
                return;
            }
        }
        if (headerView != null) headerView.reset();
        if (bottomView != null) bottomView.reset();
        showHeader(false);
        showBottom(false);
        offsetContent(0);
    }
}
