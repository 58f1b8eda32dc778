// Stand-in for com.lcodecore.tkrefreshlayout.IBottomView (TwinklingRefreshLayout, not served by any
// registry): the footer a TwinklingRefreshLayout shows while a pull up loads more.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    void onFinish();

    void reset();
}
