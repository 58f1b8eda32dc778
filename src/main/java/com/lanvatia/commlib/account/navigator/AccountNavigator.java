package com.lanvatia.commlib.account.navigator;

/**
 * Opens the account, profile and message screens. Screens are named by class name through
 * AppRouter.intent / AppRouter.start; each part adds its methods in its own section below.
 */
public class AccountNavigator {
    // ---- P02 ----
    // ---- /P02 ----

    // ---- P03 ----
    // ---- /P03 ----

    // ---- P04 ----
    // ---- /P04 ----

    // ---- P05 ----
    /**
     * Publish a party member's promise: the village post screen on the promise theme.
     */
    public static void openPromisePublish(android.app.Activity activity, String themealias, String id, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.PutVillageActivity").putExtra("themealias", themealias).putExtra("id", id).putExtra("title", title));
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
    /**
     * Invite the officials and experts to answer a question.
     */
    public static void goInviteMember(android.app.Activity activity, String questionId) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.InviteVipAccountActivity")
                .putExtra("questionid", questionId).putExtra("index", 1));
    }
    // ---- /P13 ----

    // ---- P14 ----
    // ---- /P14 ----

    // ---- P15 ----
    // ---- /P15 ----
}
