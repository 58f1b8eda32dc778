package com.lanvatia.nflib.common;

import com.lanvatia.nflib.app.BaseApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Usage events, counted by Umeng analytics.
 */
public class Analytics {
    /**
     * An event with a label (the item chosen, a title).
     */
    public static void onEvent(String eventId, String label) {
        MobclickAgent.onEvent(BaseApplication.getInstance(), eventId, label);
    }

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
