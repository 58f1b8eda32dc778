package com.lanvatia.wubacountry.common;

/**
 * Navigator of the older screens: opens screens by name (openX/startX/toX). Screens are named by class name through
 * AppRouter.intent / AppRouter.start; each part adds its methods in its own section below.
 */
public class ToastUtil {
    // ---- P02 ----
    // ---- /P02 ----

    // ---- P03 ----
    // ---- /P03 ----

    // ---- P04 ----
    /**
     * The area picker; the choice comes back with request code 10.
     */
    public static void openAreaSelect(android.content.Context context, String type, String title) {
        com.lanvatia.nflib.common.AppRouter.openAreaSelect(context, type, title);
    }

    public static void openRegionSelect(android.content.Context context, String type, String title) {
        openAreaSelect(context, type, title);
    }

    public static void openRegionPicker(android.content.Context context, String type, String title) {
        openAreaSelect(context, type, title);
    }

    public static void selectRegion(android.content.Context context, String type, String title) {
        openAreaSelect(context, type, title);
    }
    // ---- /P04 ----

    // ---- P05 ----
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
