package com.lanvatia.commlib.module.router;

/**
 * Opens the screens of the village modules (columns, assets, good news). Screens are named by class name through
 * AppRouter.intent / AppRouter.start.
 */
public class ModuleRouter {
    /**
     * My salary (after the ID number is verified).
     */
    public static void openSalary(android.content.Context context, String areaCode) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.MySalaryActivity"));
    }

    /**
     * Publish to a column of the site (/comm/put2cun).
     */
    public static void openColumnPublish(android.app.Activity activity, String title, String website, String columnalias) {
        openAreaColumnPublish(activity, title, website, columnalias, com.lanvatia.nflib.api2.UserSession.getAreaId());
    }

    /**
     * Publish to a column of the site for the given area: first the column picker ("获取栏目").
     */
    public static void openAreaColumnPublish(android.app.Activity activity, String title, String website, String columnalias, String areaCode) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.PutAssetSupportActivity").putExtra("title", title).putExtra("website", website).putExtra("channel", columnalias).putExtra("areacode", areaCode));
    }

    /**
     * Publish an asset or resource (/yellow/assetput).
     */
    public static void openAssetPublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.PutAssetActivity").putExtra("title", title));
    }

    /**
     * Publish the village's good news (村有喜事).
     */
    public static void openVillageGamePublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.VillageGoodThingCreateActivity").putExtra("title", title));
    }

    /**
     * The user's good-news posts, as the site's record page.
     */
    public static void openVillageGameRecord(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.openPublishRecord("cunyouxishi", com.lanvatia.nflib.api2.UserSession.getUserId(), title);
    }

    /**
     * Publish the village's good news (村有喜事).
     */
    public static void openPublishPage(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.VillageGoodThingCreateActivity"));
    }

    /**
     * Choose a good-news template; it comes back as "model" under the request code.
     */
    public static void openTemplateSelect(android.app.Activity activity, int requestCode) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.ModelSelectActivity"), requestCode);
    }

    /**
     * A village's tasks for a month.
     */
    public static void openTaskDetail(android.content.Context context, String areacode, String areaname, String year, String month) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.VillageTaskDetailActivity")
                .putExtra("areacode", areacode).putExtra("areaname", areaname).putExtra("year", year).putExtra("month", month));
    }

    /**
     * One salary record.
     */
    public static void openDetail(android.content.Context context, String id) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.SalaryDetailActiviy").putExtra("id", id));
    }

    /**
     * Publish a community notice (/comm/putcommunity) for the given area.
     */
    public static void openPublish(android.app.Activity activity, String areaCode) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.PutCommunityNoticeActivity").putExtra("putareacode", areaCode));
    }

    private static final String ASSET_SUPPORT = "com.lanvatia.commlib.village.view.activity.PutAssetSupportActivity";

    /**
     * The images of an asset (keys and urls) to add or remove; they come back with result 99.
     */
    public static void openImageSelect(android.app.Activity activity, String title, java.util.ArrayList<String> imgkeys, java.util.ArrayList<String> imgs) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent(ASSET_SUPPORT).putExtra("title", title)
                .putStringArrayListExtra("imgs", imgkeys).putStringArrayListExtra("showimgs", imgs), 99);
    }

    /**
     * One option of an asset (选择类型, 选择现状); it comes back with result 99.
     */
    public static void openOptionSelect(android.app.Activity activity, String title) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent(ASSET_SUPPORT).putExtra("title", title), 99);
    }

    /**
     * The remarks of an asset; they come back with result 99.
     */
    public static void openRemarks(android.app.Activity activity, String title, String description) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent(ASSET_SUPPORT).putExtra("title", title).putExtra("description", description), 99);
    }

    /**
     * The village's basic figures (基本概况).
     */
    public static void openBaseInfo(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.VillageBasicSituationActivity"));
    }

    /**
     * The admin's 村民议事: the council's management (议事管理).
     */
    public static void openVillageCouncil(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.village.view.activity.MeetingManagerActivity"));
    }

    /**
     * The forum of a module (e.g. 头条号论坛 "toutiaohao").
     */
    public static void openModule(android.app.Activity activity, String themeAlias) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.FriendLunTanListActivity").putExtra("themealias", themeAlias));
    }

    /**
     * The party's teams (党员先锋队): the site's page.
     */
    public static void openTeamList(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.openYicunUrl(com.lanvatia.nflib.api2.ApiUrls.h5BaseUrl + "party/team/list.html", "先锋队");
    }
}
