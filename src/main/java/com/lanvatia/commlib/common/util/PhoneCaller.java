package com.lanvatia.commlib.common.util;

/**
 * Opens the information-board publish screens and the dialler. Screens are named by class name through
 * AppRouter.intent / AppRouter.start.
 */
public class PhoneCaller {
    /**
     * Dials the number (the dialer opens with it).
     */
    public static void call(android.content.Context context, String mobile) {
        com.lanvatia.nflib.common.AppRouter.start(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + mobile)));
    }

    /**
     * A post of the village feed (村里).
     */
    public static void openVillage(android.content.Context context, String id) {
        com.lanvatia.nflib.common.AppRouter.openFriendDetail(id);
    }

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
     * Publish a funeral notice (白事通) on the information board, under the menu's name and code.
     */
    public static void openFuneralPublish(android.app.Activity activity, String type, boolean edit, String title) {
        openPublish(activity, title, "baishitongfabu");
    }

    /**
     * The user's funeral notices, as the site's record page.
     */
    public static void openFuneralRecord(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.openPublishRecord("baishitong", com.lanvatia.nflib.api2.UserSession.getUserId(), title);
    }

    /**
     * Dials the number (the dialer opens with it).
     */
    public static void call(android.app.Activity activity, String phone) {
        com.lanvatia.commlib.footprint.QuestionRouter.callPhone(activity, phone);
    }

    private static final String KNOWALL = "com.lanvatia.commlib.knowall.view.activity.";

    /**
     * Choose the category of a 百事通 post (from "1"/"3": then publish it, "2": then list it).
     */
    public static void startPublish(android.app.Activity activity, String from, boolean putBack, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent(KNOWALL + "BSTLableSelectActivity")
                .putExtra("from", from).putExtra("put_back", putBack).putExtra("title", title));
    }

    public static void startPut(android.app.Activity activity, String from, boolean putBack, String title) {
        startPublish(activity, from, putBack, title);
    }

    public static void selectLabel(android.app.Activity activity, String from, boolean putBack, String title) {
        startPublish(activity, from, putBack, title);
    }

    /**
     * Publish a 百事通 post (/knownall/put) of the category given.
     */
    public static void openPublish(android.app.Activity activity, String label, String code) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent(KNOWALL + "PutKnowAllActivity")
                .putExtra("lable", label).putExtra("code", code));
    }

    public static void startPutWithType(android.app.Activity activity, String label, String code) {
        openPublish(activity, label, code);
    }

    /**
     * The 百事通 posts of one category.
     */
    public static void openLabelPublish(android.app.Activity activity, java.util.ArrayList<com.lanvatia.nflib.model.ResultBean> labels,
            com.lanvatia.nflib.model.ResultBean selected) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent(KNOWALL + "KnowAllMainActivity")
                .putParcelableArrayListExtra("lables", labels).putExtra("selectBean", selected));
    }

    /**
     * A 百事通 post; the screen reports 11 when the post was deleted.
     */
    public static void openReleaseDetail(android.app.Activity activity, int id) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent(KNOWALL + "BSTDetailsActivity").putExtra("id", "" + id), 11);
    }

    /**
     * Comment on a 百事通 post; the screen reports 10 once commented.
     */
    public static void gotoComment(android.app.Activity activity, String id) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent(KNOWALL + "BSTDetailsCommentActivity").putExtra("id", id), 10);
    }

    public static void openUserHome(android.app.Activity activity, String userId) {
        com.lanvatia.nflib.common.AppRouter.openUserHome(userId);
    }

    /**
     * Pick one of the user's posts of a theme to pin; it comes back (circleid, title) with the code given.
     */
    public static void startSelectContent(android.app.Activity activity, String themeAlias, int requestCode) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent(KNOWALL + "SelectPlacedTopInfoActivity")
                .putExtra("themealais", themeAlias), requestCode);
    }
}
