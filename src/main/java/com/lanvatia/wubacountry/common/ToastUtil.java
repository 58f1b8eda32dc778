package com.lanvatia.wubacountry.common;

/**
 * Navigator of the older screens: opens screens by name (openX/startX/toX). Screens are named by class name through
 * AppRouter.intent / AppRouter.start; each part adds its methods in its own section below.
 */
public class ToastUtil {
    // ---- P02 ----
    public static void openLogin(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.openLogin();
    }

    public static void toLogin(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.openLogin();
    }

    public static void openMain(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.openMain();
    }

    /**
     * The reply screen reads what to reply to from the sticky CommentBean posted before it opens.
     */
    public static void openCommentPage(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.yicun.view.activity.ReplyNewsActivity"));
    }

    /**
     * Picks up to max images; the result comes back to the activity under request code 101.
     */
    public static void openImagePicker(android.app.Activity activity, int max, java.util.ArrayList<String> selected) {
        com.luck.picture.lib.PictureSelector.create(activity).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()).maxSelectNum(max);
        activity.startActivityForResult(new android.content.Intent(activity, com.luck.picture.lib.PictureSelectorActivity.class), 101);
    }

    public static void openImagePreview(android.content.Context context, int position, java.util.ArrayList<String> paths) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.ImglookActivity")
                .putExtra("position", position).putStringArrayListExtra("url", paths));
    }

    public static void openIssueDetail(android.content.Context context, String url, String id) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.yicun.view.activity.WebUrlActivity")
                .putExtra("url", url).putExtra("id", id).putExtra("title", "议题详情"));
    }

    public static void openIssueProcess(android.app.Activity activity, String id, String url, String title, String type, String process) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.village.view.activity.IssueStateActivity")
                .putExtra("id", id).putExtra("url", url).putExtra("title", title).putExtra("type", type).putExtra("process", process));
    }
    // ---- /P02 ----

    // ---- P03 ----
    /**
     * Edit one gift-ledger record (记一笔); from names the list that asked.
     */
    public static void openFavorEdit(android.content.Context context, com.lanvatia.wubacountry.yicun.model.FavorDetailed favor, String position, String from) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.PutAccountingActivity")
                .putExtra("data", favor).putExtra("position", position).putExtra("name", from));
    }
    /**
     * Dials the number (the dialer opens with it).
     */
    public static void callPhone(android.content.Context context, String phone) {
        com.lanvatia.nflib.common.AppRouter.start(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phone)));
    }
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
    public static void showToast(String msg) {
        com.lanvatia.nflib.utils.ToastUtils.showToast(msg);
    }

    public static void showMessage(String msg) {
        com.lanvatia.nflib.utils.ToastUtils.showToast(msg);
    }

    public static void showToastWithContext(android.content.Context context, String msg) {
        com.lanvatia.nflib.utils.ToastUtils.showToast(context, msg);
    }

    /**
     * 认证详情 of a party-member authentication (flag "0" done, "1" being verified).
     */
    public static void startAuthSuccess(android.app.Activity activity, String name, String idNumber, String branchName, String flag) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.PartyDetailsActivity")
                .putExtra("Name", name).putExtra("ID", idNumber).putExtra("partyBranch", branchName).putExtra("flag", flag));
    }

    /**
     * The authentication found no member: the user picks the branch and submits again
     * (reSelect: the authentication is already being verified).
     */
    public static void startAuthFailure(android.app.Activity activity, String name, String idNumber, boolean reSelect) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.partymember.view.activity.PartyAuthenticationSelectActivity")
                .putExtra("Name", name).putExtra("ID", idNumber).putExtra("reSelect", reSelect));
    }

    /**
     * Pick a party branch level by level; it comes back as "chosename" and "choiceID".
     */
    public static void startSelectBranch(android.app.Activity activity) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.ChoiceOrganizeActivity"), 1);
    }

    public static void openIntegralInput(android.app.Activity activity) {
        com.lanvatia.commlib.manager.navigator.PartyNavigator.openJifenInput(activity);
    }

    public static void openIntegralAudit(android.app.Activity activity) {
        com.lanvatia.commlib.manager.navigator.PartyNavigator.openJifenCheck(activity);
    }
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
