package com.lanvatia.commlib.account.navigator;

/**
 * Opens the account, profile and message screens. Screens are named by class name through
 * AppRouter.intent / AppRouter.start; each part adds its methods in its own section below.
 */
public class AccountNavigator {
    // ---- P02 ----
    // ---- /P02 ----

    // ---- P03 ----
    /**
     * Bind a phone to the third-party (WeChat / QQ) account after its open id found no user.
     */
    public static void toThirdBind(android.content.Context context, java.util.Map<String, String> map) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.LoginThirdBindActivity").putExtra("wxMap", new java.util.HashMap<>(map)));
    }

    /**
     * After logging in: the main screen (/commapp/main).
     */
    public static void navigateAfterLogin(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.openMain();
    }

    /**
     * Forgot password (isSet false) / set a password (isSet true).
     */
    public static void openForgotPassword(android.content.Context context, boolean isSet) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.FindPassWdActivity").putExtra("isSet", isSet));
    }

    /**
     * Register: a new phone is registered by logging in with its sms code (/comm/login).
     */
    public static void openRegister(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.openLogin();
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
