package com.lanvatia.commlib.activityzone.router;

import android.content.Context;

import com.lanvatia.nflib.common.AppRouter;

/**
 * Opens the activity zone's publishing screens.
 */
public class ZoneNavigator {

    /**
     * 新增活动
     */
    public static void openPublish(Context context) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.zone.view.activity.ActivitiesCreate"));
    }

    public static void openWebPage(Context context, String url, String title) {
        AppRouter.openWebPage(url, title);
    }
}
