package com.lanvatia.commlib.account.navigator;

/**
 * Opens the account, profile and message screens. Screens are named by class name through
 * AppRouter.intent / AppRouter.start; each part adds its methods in its own section below.
 */
public class AccountNavigator {
    // ---- P02 ----
    /**
     * Register: the login screen, where a new mobile number signs up with its sms code.
     */
    public static void toRegister(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.openLogin();
    }

    /**
     * 评论点赞: comments and likes on the user's posts.
     */
    public static void openRemark(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.FriendsMessageListActivity").putExtra("butype", "remark"));
    }

    /**
     * @我的: posts that mention the user.
     */
    public static void openAtMe(android.content.Context context, String butype) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.AltMeMessageListActivity").putExtra("butype", butype));
    }

    /**
     * Messages of a kind: gf (official), sys (system notices).
     */
    public static void openMessage(android.content.Context context, String butype) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.MessageCenterListActivity").putExtra("butype", butype));
    }

    /**
     * A push the app was opened by: its type names the message list it belongs to.
     */
    public static void handlePush(String type, String id, String params) {
        if (type == null || type.isEmpty()) {
            return;
        }
        android.content.Context context = com.lanvatia.nflib.common.AppRouter.currentContext();
        if ("remark".equals(type)) {
            openRemark(context);
        } else if ("atme".equals(type)) {
            openAtMe(context, type);
        } else {
            openMessage(context, type);
        }
    }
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
    // ---- /P13 ----

    // ---- P14 ----
    // ---- /P14 ----

    // ---- P15 ----
    // ---- /P15 ----
}
