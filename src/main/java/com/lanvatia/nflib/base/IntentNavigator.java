/*
 * Static helpers that start screens, putting the data into extras under the string keys the target
 * activities read.
 */
package com.lanvatia.nflib.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.view.activity.VideoPlayActivity;
import com.lanvatia.nflib.view.activity.WebThridUrlActivity;

/**
 * 统一管理页面跳转
 */

public class IntentNavigator {
    /**
     * 拨打电话
     */
    public static void dialPhone(Context context, String phone) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; no call is placed by
            // itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // NEW_TASK lets a non-activity context, such as the application, start the dialer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("电话号码错误");
            e.printStackTrace();
        }
    }

    /**
     * 播放视频
     */
    public static void playVideo(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void playVideoWithShare(Context context, String url, String content, String circleid, int circletype, VideoShareModel shareModel, String firstUrl) {
        // Counts a view event on each call, before the player opens.
        Analytics.onEvent("video_view");
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        // Optional extras are left out when empty, zero or null, so the player sees them as absent
        // rather than blank.
        if (!TextUtils.isEmpty(circleid)) {
            intent.putExtra("circleId", circleid);
        }
        if (circletype != 0) {
            intent.putExtra("type", circletype);
        }
        if (shareModel != null) {
            intent.putExtra("videoShareModel", shareModel);
        }
        // img is put even when firstUrl is null.
        intent.putExtra("img", firstUrl);
        context.startActivity(intent);
    }

    public static void openWebUrl(Context context, String url,String title) {
        Intent intent = new Intent(context, WebThridUrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
