package com.lanvatia.commlib.life.helper;

import android.app.Activity;

import com.lanvatia.nflib.common.AppRouter;

/**
 * Opens the local-business screens (shop publishing). Screens are named by class name through
 * AppRouter.intent / AppRouter.start.
 */
public class TimePickerHelper {

    /**
     * Publish a nearby business (周边商家).
     */
    public static void openShopPublish(Activity activity, String id, String title) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.yellowpage.view.activity.ConvenientYelloPagePutActivity").putExtra("id", id).putExtra("title", title));
    }

    /**
     * The phone's dialer with the number filled in.
     */
    public static void dial(android.content.Context context, String mobile) {
        context.startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + mobile)));
    }

    /**
     * Publish to the life station (生活驿站), a new post when id is empty.
     */
    public static void startPublish(Activity activity, String id) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.yellowpage.view.activity.ConvenientYelloPagePutActivity").putExtra("id", id));
    }
}
