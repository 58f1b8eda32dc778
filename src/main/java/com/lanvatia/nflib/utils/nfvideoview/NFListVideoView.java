package com.lanvatia.nflib.utils.nfvideoview;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvatia.nflib.widget.LoveLayout;

import cn.jzvd.JzvdStd;

/**
 * The player of one video of the swipe feed: it tells when a video was watched to its end, and a
 * double tap on it likes the video.
 */
public class NFListVideoView extends JzvdStd {
    private OnCompleteListener completeListener;
    private LoveLayout loveLayout;
    private long lastTap;

    public NFListVideoView(Context context) {
        super(context);
    }

    public NFListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setLoveLayout(LoveLayout loveLayout) {
        this.loveLayout = loveLayout;
        setOnTouchListener((v, event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                long now = System.currentTimeMillis();
                if (now - lastTap < 300 && this.loveLayout != null) {
                    this.loveLayout.addLove((int) event.getX(), (int) event.getY());
                }
                lastTap = now;
            }
            return false;
        });
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    public void stopPlayback() {
        reset();
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
