package com.lanvatia.poverty.navigation;

/**
 * Opens the poverty-alleviation screens. Screens are named by class name through
 * AppRouter.intent / AppRouter.start.
 */
public class PovertyNavigator {
    private static final String SCREENS = "com.lanvatia.poverty.view.activity.";

    private static android.content.Intent screen(String name) {
        return com.lanvatia.nflib.common.AppRouter.intent(SCREENS + name);
    }

    private static void open(android.content.Intent intent) {
        com.lanvatia.nflib.common.AppRouter.start(intent);
    }

    /**
     * 新增贫困户: archive page 1 (a new household, or the one posted with isEdit).
     */
    public static void navigateToAdd(android.app.Activity activity, boolean isEdit) {
        open(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.poverty.view.activity.PoorPageOneActivity").putExtra("isEdit", isEdit));
    }

    /**
     * The helper statistics of the units of an area (a row of the statistics home).
     */
    public static void navigateToVillage(android.content.Context context, String areaName, String areaCode, String year) {
        open(screen("PoorStatisticVillageActivity").putExtra("title", areaName).putExtra("areaCode", areaCode).putExtra("year", year));
    }

    /**
     * The helpers of a unit (帮扶统计).
     */
    public static void openOrgStatistic(android.content.Context context, String title, String orgName, String orgId, String areaCode, String year) {
        open(screen("PoorStatisticOrgActivity").putExtra("title", title).putExtra("orgName", orgName).putExtra("orgId", orgId)
                .putExtra("areacode", areaCode).putExtra("year", year));
    }

    /**
     * A helper cadre (帮扶干部详情).
     */
    public static void openContact(android.content.Context context, String mobile, String name, String orgName, String headImg) {
        open(screen("HelpManActivity").putExtra("mobile", mobile).putExtra("name", name).putExtra("workname", orgName).putExtra("headimg", headImg));
    }

    /**
     * The unit a cadre belongs to (干部单位选择); the choice is posted on the event bus.
     */
    public static void openOrgSelect(android.app.Activity activity) {
        open(screen("OrgSelectActivity"));
    }

    /**
     * Editing the helper's registration (帮扶干部登记修改).
     */
    public static void toEditInfo(android.app.Activity activity) {
        open(screen("VerifyActivity"));
    }

    /**
     * The households the helper is paired with, to open their archives.
     */
    public static void toPovertyArchive(android.app.Activity activity) {
        open(screen("PoorListMyActivity").putExtra("title", "贫困户档案"));
    }

    /**
     * Finding a household to pair with (新增结对).
     */
    public static void openPairPoverty(android.app.Activity activity) {
        open(screen("PoorSelectActivity"));
    }

    public static void openBindPoverty(android.app.Activity activity) {
        openPairPoverty(activity);
    }

    public static void openPairingPage(android.app.Activity activity) {
        openPairPoverty(activity);
    }

    /**
     * Archive page 3 (帮扶计划) of the household posted on the event bus.
     */
    public static void openPageThree(android.app.Activity activity, String idCard, boolean isEdit) {
        open(screen("PoorPageThreeActivity").putExtra("idcard", idCard).putExtra("isEdit", isEdit));
    }

    /**
     * Archive page 4 (公示情况) of the household posted on the event bus.
     */
    public static void openPageFour(android.app.Activity activity, boolean isEdit) {
        open(screen("PoorPageFourActivity").putExtra("isEdit", isEdit));
    }

    /**
     * After the last archive page: the paired households, the new one among them.
     */
    public static void openNextPage(android.app.Activity activity) {
        open(screen("PoorListMyActivity").addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * My records of a kind (help, visit, helpDemand, workRecord; blank: 帮扶动态).
     */
    public static void toRecordList(android.app.Activity activity, String infoType) {
        open(screen("PovertyMyRecordActivity").putExtra("infoType", infoType));
    }

    /**
     * A record's detail with its remarks.
     */
    public static void toRecordDetail(android.app.Activity activity, String id, String type) {
        open(screen("RecordDetailsActivity").putExtra("id", id).putExtra("type", type));
    }

    /**
     * Publishing (or, with an id, editing) a help record of a kind.
     */
    public static void toPublishRecord(android.app.Activity activity, String id, String infoType) {
        open(screen("RecordLogPutActivity").putExtra("id", id).putExtra("infotype", infoType));
    }

    public static void openPublishRecord(android.content.Context context, String id, String infoType) {
        open(screen("RecordLogPutActivity").putExtra("id", id).putExtra("infotype", infoType));
    }

    public static void toEditRecord(android.app.Activity activity, String id, String infoType) {
        toPublishRecord(activity, id, infoType);
    }

    /**
     * Publishing (or, with an id, editing) a work log (工作日志).
     */
    public static void toPublishWorkRecord(android.app.Activity activity, String id) {
        open(screen("WorkLogPutActivity").putExtra("id", id));
    }

    public static void toEditVillageRecord(android.app.Activity activity, String id) {
        toPublishWorkRecord(activity, id);
    }

    /**
     * The remarks of a record.
     */
    public static void toRemarkList(android.app.Activity activity, String id) {
        open(screen("RemarkListPovertyRecordActivity").putExtra("id", id));
    }

    /**
     * Who liked a record.
     */
    public static void toPraiseList(android.app.Activity activity, String id) {
        com.lanvatia.commlib.footprint.QuestionRouter.openPraiseList(activity, id);
    }

    /**
     * Records of a unit (workRecord: its work logs; blank: 帮扶动态).
     */
    public static void openRecord(android.app.Activity activity, String type, String orgId) {
        open(screen("RecordActivity").putExtra("type", type));
    }

    /**
     * 帮扶动态 of a village.
     */
    public static void openHelpNews(android.app.Activity activity, String areaCode, String areaName, String type) {
        open(screen("RecordActivity").putExtra("areacode", areaCode).putExtra("areaname", areaName).putExtra("type", type));
    }

    /**
     * The help units of a poor village.
     */
    public static void openHelpUnit(android.app.Activity activity, String areaCode, String areaName, String villageId) {
        open(screen("OrgByVillageActivity").putExtra("areacode", areaCode).putExtra("areaname", areaName).putExtra("villgeID", villageId));
    }

    /**
     * A poor village (贫困村详情).
     */
    public static void openPovertyVillage(android.app.Activity activity, String areaCode, String villageId) {
        open(screen("PovertyVillageActivity").putExtra("areacode", areaCode).putExtra("VillageId", villageId));
    }

    public static void openVillageDetail(android.app.Activity activity, String areaCode, String villageId) {
        openPovertyVillage(activity, areaCode, villageId);
    }

    /**
     * A help unit's main page (帮扶单位主页).
     */
    public static void openVillage(String orgId, String orgName, android.app.Activity activity) {
        open(screen("OrgMainActivity").putExtra("orgid", orgId).putExtra("orgname", orgName).putExtra("title", orgName));
    }

    /**
     * A page of the site in the app's web screen.
     */
    public static void openWebPage(android.app.Activity activity, String url, String title) {
        com.lanvatia.nflib.common.AppRouter.openYicunUrl(url, title);
    }

    public static void toWebPage(android.app.Activity activity, String url, String title) {
        openWebPage(activity, url, title);
    }
}
