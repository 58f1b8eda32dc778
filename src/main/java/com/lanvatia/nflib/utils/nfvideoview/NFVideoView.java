package com.lanvatia.nflib.utils.nfvideoview;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The app's video player (JiaoZi standard player) that tells a listener when the video has played
 * to its end or failed.
 */
public class NFVideoView extends JzvdStd {
    private VideoPlayCallBack videoPlayCallBack;

    public interface VideoPlayCallBack {
        void onComplete();

        void onError();
    }

    public NFVideoView(Context context) {
        super(context);
    }

    public NFVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPlayCallBack(VideoPlayCallBack callBack) {
        this.videoPlayCallBack = callBack;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (videoPlayCallBack != null) {
            videoPlayCallBack.onComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (videoPlayCallBack != null) {
            videoPlayCallBack.onError();
        }
    }
}
