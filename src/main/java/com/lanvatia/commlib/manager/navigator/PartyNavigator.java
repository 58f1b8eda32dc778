package com.lanvatia.commlib.manager.navigator;

/**
 * Opens the party-building screens. Screens are named by class name through
 * AppRouter.intent / AppRouter.start; each part adds its methods in its own section below.
 */
public class PartyNavigator {
    // ---- P02 ----
    /**
     * The members of a chat group (群组详情).
     */
    public static void openGroupList(android.content.Context context, String title, String targetId) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.GroupDetailActivity")
                .putExtra("title", title).putExtra("targetId", targetId));
    }
    // ---- /P02 ----

    // ---- P03 ----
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
    /**
     * 党务管理 (party affairs management).
     */
    public static void openPartyManage(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.openPartyManageHome();
    }

    /**
     * 提建议: the suggestions of an area.
     */
    public static void openSuggestions(android.app.Activity activity, String areaCode) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.SuggestListActivity").putExtra("areacode", areaCode));
    }

    /**
     * The activity ranking of a city's party organisations.
     */
    public static void openRank(android.app.Activity activity, String cityCode) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.PartyOrgActiveCityActivity").putExtra("orgCode", cityCode));
    }

    /**
     * The activity entries of one party organisation.
     */
    public static void openOrgDetail(android.app.Activity activity, String orgCode) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.PartyOrgActiveActivity").putExtra("orgCode", orgCode));
    }

    /**
     * Pick an integral source (积分事项) for the given party-member type.
     */
    public static void selectIntegralSource(android.app.Activity activity, String partyType) {
        toIntegralSource(activity, partyType);
    }

    /**
     * The integral sources as a popup over the current screen; the one picked is posted on the
     * event bus, where the apply and input screens take it.
     */
    public static void toIntegralSource(android.app.Activity activity, String partyType) {
        com.lanvatia.commlib.party.popup.IntegralSourcePopup popup = new com.lanvatia.commlib.party.popup.IntegralSourcePopup(activity);
        popup.setOnSourceSelectedListener((name, id) -> { });
        popup.loadSources(partyType, "");
        popup.showBelow(activity.getWindow().getDecorView());
    }

    /**
     * 积分录入 (enter points).
     */
    public static void openJifenInput(android.app.Activity activity) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.PartyIntegralInputActivity"));
    }

    /**
     * 加分审核 (audit points), tabs by status.
     */
    public static void openJifenCheck(android.app.Activity activity) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.PartyIntegralPlusAuditActivity"));
    }

    /**
     * Pass (1) or reject (2) a points entry.
     */
    public static void toIntegralAudit(android.app.Activity activity, java.io.Serializable integral, int status) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.PartyIntegralAuditActivity").putExtra("detail_integral", integral).putExtra("status", status));
    }

    /**
     * 审核详情 of a points entry waiting for audit.
     */
    public static void openAuditDetail(android.app.Activity activity, java.io.Serializable integral) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.PartyIntegralAuditDetailActivity").putExtra("detail_integral", integral));
    }

    /**
     * The activity entries of a party organisation (活跃指数).
     */
    public static void openPartyDetail(android.app.Activity activity, String orgCode) {
        openOrgDetail(activity, orgCode);
    }

    /**
     * Pick the party members points are entered for; they come back as "selectPartys".
     */
    public static void toSelectPartyMember(android.app.Activity activity, int requestCode) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.PartyListSelectActivity"), requestCode);
    }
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
