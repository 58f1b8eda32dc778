package com.lanvatia.wubacountry.common;

import android.content.Context;

import com.lanvatia.nflib.common.AppRouter;

/**
 * Opens the party-member and app-view screens of the older pages. Screens are named by class name
 * through AppRouter.intent / AppRouter.start.
 */
public class PartyMemberActions {

    /**
     * Choose the home style (SelectAppViewActivity).
     */
    public static void openSelectAppView(Context context) {
        AppRouter.start(AppRouter.intent("com.lanvatia.wubacountry.yicun.view.activity.SelectAppViewActivity"));
    }

    /**
     * One of my affairs (办事详情): its progress, details and materials.
     */
    public static void openOrderDetail(Context context, String itemsName, String id) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.dowork.view.activity.SeeApplyActivity")
                .putExtra("bookingItemsname", itemsName).putExtra("id", id));
    }
}
