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
     * Publish a trip from the carpool list.
     */
    public static void startPublish(Activity activity, String title) {
        openCarpoolPublish(activity, title);
    }

    /**
     * A place on the map; address, street and district come back with the request code.
     */
    public static void pickAddress(Activity activity, int requestCode) {
        activity.startActivityForResult(AppRouter.intent("com.lanvatia.commlib.car.view.activity.AddressSearchActivity"), requestCode);
    }

    /**
     * The user's trips, as the site's record page.
     */
    public static void openCarpoolRecord(Activity activity, String title) {
        AppRouter.openPublishRecord("shunfengche", UserSession.getUserId(), title);
    }
}
