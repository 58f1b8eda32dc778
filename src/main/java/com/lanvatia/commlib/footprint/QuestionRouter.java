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
    /**
     * Choose one item of a dictionary (service items, need types); it comes back as "data" under
     * the request code.
     */
    public static void openServiceSelect(android.app.Activity activity, int requestCode, String type) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.ServiceItemActivity").putExtra("type", type), requestCode);
    }

    /**
     * Comment on the post handed over as a sticky FriendListBean (/comm/commentpopup).
     */
    public static void toComment(android.app.Activity activity, int position, String themeAlias) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.CommentPopupIndexActivity")
                .putExtra("position", position).putExtra("themealias", themeAlias));
    }

    /**
     * Reply to one comment of the post handed over as a sticky FriendListBean.
     */
    public static void toReply(android.app.Activity activity, int position, int commentPosition, String commentId, String themeAlias) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.CommentPopupIndexActivity")
                .putExtra("position", position).putExtra("commentposition", commentPosition).putExtra("mentionid", commentId).putExtra("themealias", themeAlias));
    }

    /**
     * A page to type one text (a link); it comes back as "content" under the request code.
     */
    public static void startInputActivity(android.app.Activity activity, int requestCode, String title, String hint, String btnTxt, boolean auto, String prefix) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.InputActivity")
                .putExtra("title", title).putExtra("hint", hint).putExtra("btnTxt", btnTxt).putExtra("auto", auto), requestCode);
    }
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
