package com.lanvatia.wubacountry.common;

/**
 * Helpers of the older screens for opening pages and showing messages. Screens are named by class name through
 * AppRouter.intent / AppRouter.start.
 */
public class PageHelper {
    /**
     * A web page (publishing records of a module) with its title.
     */
    public static void openWebPage(android.content.Context context, String url, String title) {
        com.lanvatia.nflib.common.AppRouter.openWebPage(url, title);
    }

    public static void openWebPageWithTitle(android.content.Context context, String title, String url) {
        com.lanvatia.nflib.common.AppRouter.openWebPage(url, title);
    }

    public static void openRecordPage(android.content.Context context, String url, String title) {
        com.lanvatia.nflib.common.AppRouter.openWebPage(url, title);
    }

    /**
     * 我的百事通: my posts on the information board, in the information-management list.
     */
    public static void openMyBstList(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.ManagerInfoActivity").putExtra("title", "我的百事通").putExtra("type", "friend"));
    }

    /**
     * My posts of a theme (群动态 xianfengluntan, 提建议 jianyanxiance).
     */
    public static void openMyTopicList(android.content.Context context, String userId, String themeAlias, String userName) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.ManagerInfoActivity").putExtra("title", userName).putExtra("type", "friend").putExtra("themealias", themeAlias));
    }

    /**
     * 我的村民议事: the issues I raised.
     */
    public static void openMyDiscussionList(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.village.view.activity.IssueListActivity"));
    }

    /**
     * 我的民情工作室: the studio's records (isRecord).
     */
    public static void openMyStudio(android.content.Context context, boolean isRecord) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.SentimentsStudioActivity").putExtra("isRecord", isRecord));
    }

    /**
     * 我的人情: the gift ledger.
     */
    public static void openMyRenqing(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.yicun.view.activity.FavorMainActivity"));
    }

    /**
     * 我的简历 (/comm/resume).
     */
    public static void openMyResume(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.resume.view.activity.ManageResumeActivity"));
    }

    /**
     * 我的顺风车: my trips.
     */
    public static void openMyCarpool(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.yicun.view.activity.car.CarReleaseMyActivity"));
    }
}
