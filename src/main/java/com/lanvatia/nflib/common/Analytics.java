package com.lanvatia.nflib.common;

import com.lanvatia.nflib.app.BaseApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Usage events, counted by Umeng analytics.
 */
public class Analytics {
    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(BaseApplication.getInstance(), eventId);
    }

    /**
     * An event with the value it was about (a label name, a title).
     */
    public static void onEventValue(String eventId, String value) {
        MobclickAgent.onEvent(BaseApplication.getInstance(), eventId, value);
    }
}
