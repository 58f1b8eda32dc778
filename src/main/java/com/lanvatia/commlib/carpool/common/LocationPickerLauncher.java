package com.lanvatia.commlib.carpool.common;

import android.app.Activity;

import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;

/**
 * Opens the carpool screens. Screens are named by class name through AppRouter.intent / AppRouter.start.
 */
public class LocationPickerLauncher {

    /**
     * Publish a trip (顺风车).
     */
    public static void openCarpoolPublish(Activity activity, String title) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.car.view.activity.CarFabuRoadActivity").putExtra("title", title));
    }

    /**
     * The user's trips, as the site's record page.
     */
    public static void openCarpoolRecord(Activity activity, String title) {
        AppRouter.openPublishRecord("shunfengche", UserSession.getUserId(), title);
    }
}
