package com.lanvatia.commlib.module.router;

/**
 * Opens the screens of the village modules (columns, assets, good news). Screens are named by class name through
 * AppRouter.intent / AppRouter.start; each part adds its methods in its own section below.
 */
public class ModuleRouter {
    // ---- P02 ----
    // ---- /P02 ----

    // ---- P03 ----
    /**
     * My salary (after the ID number is verified).
     */
    public static void openSalary(android.content.Context context, String areaCode) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.MySalaryActivity"));
    }
    // ---- /P03 ----

    // ---- P04 ----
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
