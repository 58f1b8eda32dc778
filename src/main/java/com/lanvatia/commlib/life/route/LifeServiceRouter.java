package com.lanvatia.commlib.life.route;

import android.content.Context;

import com.lanvatia.nflib.common.AppRouter;

/**
 * Opens the life-service screens by class name.
 */
public class LifeServiceRouter {

    /**
     * The services of a category (code, name) around the user: the village service centre map,
     * titled with the category's name (the map reads no zone, code or category id).
     */
    public static void openServiceList(Context context, String zoneId, String code, String categoryId, String name) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.common.view.activity.PreViewMapActivity").putExtra("title", name));
    }
}
