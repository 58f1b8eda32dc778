package com.lanvatia.commlib.footprint;

/**
 * Opens the question-and-answer screens and the screens reached from menus, banners and links. Screens are named by class name through
 * AppRouter.intent / AppRouter.start; each part adds its methods in its own section below.
 */
public class QuestionRouter {
    // ---- P02 ----
    /**
     * An advert's or banner's link, in the app's web screen.
     */
    public static void openUrl(android.content.Context context, String url, String id) {
        com.lanvatia.nflib.common.AppRouter.openYicunUrl(url, "");
    }

    /**
     * The advert popup (AdPopFragment) over the current screen: its picture, title and the
     * resource it opens.
     */
    public static void openAd(androidx.fragment.app.FragmentActivity activity, String imgUrl, String infoId, String title) {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("imgUrl", imgUrl);
        args.putString("infoid", infoId);
        args.putString("title", title);
        try {
            androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory()
                    .instantiate(activity.getClassLoader(), "com.lanvatia.commlib.common.view.activity.AdPopFragment");
            fragment.setArguments(args);
            ((androidx.fragment.app.DialogFragment) fragment).show(activity.getSupportFragmentManager(), "ad");
        } catch (androidx.fragment.app.Fragment.InstantiationException e) {
            android.util.Log.w("QuestionRouter", "advert popup not in this build", e);
        }
    }

    /**
     * A banner's link, in the app's web screen.
     */
    public static void openBanner(android.content.Context context, String url, String title) {
        com.lanvatia.nflib.common.AppRouter.openYicunUrl(url, title);
    }

    /**
     * A link read from a QR code.
     */
    public static void openLink(android.content.Context context, String link) {
        com.lanvatia.nflib.common.AppRouter.openLink(link);
    }

    /**
     * The publish page (通用发布页): what the user can publish, from the server's menu.
     */
    public static void startPublish(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.ReleaseCommonActivity"));
    }

    /**
     * The feed's settings: which columns it shows and from how wide an area.
     */
    public static void startSetting(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.DynamicSettingActivity"));
    }

    /**
     * All topics (话题).
     */
    public static void openTopicList(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.TopicListActivity"));
    }

    /**
     * Which columns the home feed shows.
     */
    public static void openMenuSetting(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.DynamicSettingActivity"));
    }
    // ---- /P02 ----

    // ---- P03 ----
    // ---- /P03 ----

    // ---- P04 ----
    // ---- /P04 ----

    // ---- P05 ----
    /**
     * Publish a video (视频发布).
     */
    public static void openVideoPublish(android.app.Activity activity, String id) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.PutVideoActivity").putExtra("id", id));
    }

    /**
     * Ask a question (/question/put).
     */
    public static void openQuestionPublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.question.view.activity.PutXiangZhiQuestionActivity").putExtra("title", title));
    }

    /**
     * Offer a service (找服务).
     */
    public static void openJiudaiPublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.knowall.view.activity.FindJiuDaiActivity").putExtra("title", title));
    }

    /**
     * Offer farm machinery (找农机).
     */
    public static void openFarmMachinePublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.knowall.view.activity.FindFarmRobotActivity").putExtra("title", title));
    }

    /**
     * Ask for help (寄人情): the gift ledger's entry screen.
     */
    public static void openHelpSeekingPublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.PutAccountingActivity").putExtra("title", title));
    }

    /**
     * The user's help requests, as the site's record page.
     */
    public static void openHelpSeekingRecord(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.openPublishRecord("jirenqing", com.lanvatia.nflib.api2.UserSession.getUserId(), title);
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
