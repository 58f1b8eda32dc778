// Stand-in for com.jcodecraeer.xrecyclerview.ArrowRefreshHeader (XRecyclerView, not served by any
// registry): the pull-to-refresh header an XRecyclerView shows above its first item. It grows with
// the pull (onMove) and, released past its full height, turns to "refreshing".
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ArrowRefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;

    private final int fullHeight;
    private final ProgressBar progressBar;
    private final TextView statusText;
    private int state = STATE_NORMAL;

    public ArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        int size = fullHeight / 2;
        addView(progressBar, new LayoutParams(size, size));
        statusText = new TextView(context);
        addView(statusText);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    /** Grows or shrinks the header by the distance pulled. */
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            if (state < STATE_REFRESHING) {
                setState(getVisibleHeight() > fullHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** On release: starts refreshing when pulled past full height; true while refreshing. */
    boolean releaseAction() {
        if (state == STATE_RELEASE_TO_REFRESH) setState(STATE_REFRESHING);
        setVisibleHeight(state == STATE_REFRESHING ? fullHeight : 0);
        return state == STATE_REFRESHING;
    }

    void refreshComplete() {
        setState(STATE_NORMAL);
        setVisibleHeight(0);
    }

    void setState(int newState) {
        state = newState;
        progressBar.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
        statusText.setText(newState == STATE_REFRESHING ? "正在刷新..."
                : newState == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
        if (newState == STATE_REFRESHING) setVisibleHeight(fullHeight);
    }

    int getState() {
        return state;
    }

    int getVisibleHeight() {
        return getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = Math.max(0, height);
        setLayoutParams(params);
    }
}
