package com.lanvatia.commlib.common.util;

/**
 * Opens the information-board publish screens and the dialler. Screens are named by class name through
 * AppRouter.intent / AppRouter.start; each part adds its methods in its own section below.
 */
public class PhoneCaller {
    // ---- P02 ----
    // ---- /P02 ----

    // ---- P03 ----
    // ---- /P03 ----

    // ---- P04 ----
    // ---- /P04 ----

    // ---- P05 ----
    /**
     * Publish a job (找工作).
     */
    public static void openJobPublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.knowall.view.activity.PutJobActivity").putExtra("title", title));
    }

    /**
     * Publish a matchmaking entry (找对象).
     */
    public static void openMatchmakingPublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.knowall.view.activity.PutFindObjectActivity").putExtra("title", title));
    }

    /**
     * Publish a craftsman entry (找工匠).
     */
    public static void openCraftsmanPublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.knowall.view.activity.PutCraftsmanActivity").putExtra("title", title));
    }

    /**
     * Publish a funeral notice (白事通) on the information board, as the given kind.
     */
    public static void openFuneralPublish(android.app.Activity activity, String type, boolean edit, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.knowall.view.activity.PutKnowAllActivity").putExtra("type", type).putExtra("edit", edit).putExtra("title", title));
    }

    /**
     * The user's funeral notices, as the site's record page.
     */
    public static void openFuneralRecord(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.openPublishRecord("baishitong", com.lanvatia.nflib.api2.UserSession.getUserId(), title);
    }
    // ---- /P05 ----

    // ---- P06 ----
    // ---- /P06 ----

    // ---- P07 ----
    // ---- /P07 ----

    // ---- P08 ----
    // ---- /P08 ----

    // ---- P09 ----
    // ---- /P09 ----

    // ---- P10 ----
    // ---- /P10 ----

    // ---- P11 ----
    // ---- /P11 ----

    // ---- P12 ----
    // ---- /P12 ----

    // ---- P13 ----
    // ---- /P13 ----

    // ---- P14 ----
    // ---- /P14 ----

    // ---- P15 ----
    // ---- /P15 ----
}
