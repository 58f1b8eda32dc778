package com.lanvatia.commlib.manager.navigator;

/**
 * Opens the party-building screens. Screens are named by class name through
 * AppRouter.intent / AppRouter.start.
 */
public class PartyNavigator {
    /**
     * The members of a chat group (群组详情).
     */
    public static void openGroupList(android.content.Context context, String title, String targetId) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.GroupDetailActivity")
                .putExtra("title", title).putExtra("targetId", targetId));
    }

    /**
     * 党务管理.
     */
    public static void openPartyAffairs(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.openPartyAffairs();
    }

    /**
     * 党员认证 (type 0: the authentications to approve).
     */
    public static void openMemberAuth(android.app.Activity activity, int type) {
        openPartyMember(activity, type);
    }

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

    /**
     * 组织成员: all party members of the managed organisation.
     */
    public static void openOrgMember(android.app.Activity activity) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.AllPersonNewAdressActivity"));
    }

    /**
     * 党群管理 on its tab: 0 the authentications waiting, 1 the certified members (to remove).
     */
    public static void openPartyMember(android.app.Activity activity, int index) {
        com.lanvatia.nflib.common.AppRouter.openPartyMemberAuth(index, com.lanvatia.nflib.utils.PreferenceHelper.getInstance().getStringPref("manager_party_area_code", ""));
    }

    /**
     * 党员认证 again after a mismatch.
     */
    public static void reAuth(android.app.Activity activity, String name, String idCard) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.partymember.view.activity.PartyAuthenticationActivity"));
    }

    /**
     * 党员认证 submitted again while it is being verified: the branch is picked again (选择支部).
     */
    public static void reSubmitAuth(android.app.Activity activity, String name, String idCard, boolean resubmit) {
        com.lanvatia.wubacountry.common.ToastUtil.startAuthFailure(activity, name, idCard, resubmit);
    }

    /**
     * 选择参会党组织 of a kind (orgType); the members and the branch picked come back as
     * "selectPartys" and "partyBranchBean".
     */
    public static void selectBranch(android.app.Activity activity, String orgType, java.util.ArrayList<com.lanvatia.wubacountry.partymember.model.Partymember.ListBean> members,
                                    com.lanvatia.wubacountry.partymember.model.PartyBranchBean branch, int requestCode) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.PartyOrgSelectActivity")
                .putExtra("orgType", orgType).putParcelableArrayListExtra("selectPartys", members).putExtra("partyBranchBean", branch), requestCode);
    }

    /**
     * 签到表 of an activity, with the number signed so far.
     */
    public static void navigate(android.app.Activity activity, String activityId, String index, int signNum, String orgType) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.ActivitySignListActivity")
                .putExtra("id", activityId).putExtra("index", index).putExtra("signNum", signNum).putExtra("type", orgType));
    }

    /**
     * The branch tasks of one state (1 未完成, 0 已完成).
     */
    public static void openTaskPage(android.app.Activity activity, String title, int status) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.TaskListDetailsPartyActivity")
                .putExtra("itemName", title).putExtra("itemStatu", status));
    }

    /**
     * 提交报名 done: the volunteer sign-up result.
     */
    public static void toVolunteerSignSuccess(android.app.Activity activity) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.PartyVolunteerSuccessActivity"));
    }

    /**
     * 选择党支部/协会 holding an activity; it comes back as "partyBranchBean".
     */
    public static void openOrgSelect(android.app.Activity activity, String orgType, int requestCode) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.volunteers.activity.ZhiYuanZheOrgSelectActivity").putExtra("orgType", orgType), requestCode);
    }

    /**
     * The members or organisation joining an activity, as selectBranch.
     */
    public static void openPartySelect(android.app.Activity activity, String orgType, java.util.ArrayList<com.lanvatia.wubacountry.partymember.model.Partymember.ListBean> members,
                                       com.lanvatia.wubacountry.partymember.model.PartyBranchBean branch, int requestCode) {
        selectBranch(activity, orgType, members, branch, requestCode);
    }

    /**
     * 认证详情 of the user's party-member authentication (flag "0" done, "1" being verified, "2"
     * not matched).
     */
    public static void openVerifyPage(android.app.Activity activity, String name, String idNumber, String branchName, String flag) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.PartyDetailsActivity")
                .putExtra("Name", name).putExtra("ID", idNumber).putExtra("partyBranch", branchName).putExtra("flag", flag));
    }

    /**
     * 党员认证: the user is not a party member yet.
     */
    public static void openPartyInfo(android.app.Activity activity) {
        reAuth(activity, "", "");
    }

    /**
     * The party home of a user who is not a party member: 党员认证 first.
     */
    public static void openPartyHome(android.app.Activity activity) {
        openPartyInfo(activity);
    }

    /**
     * 认证详情 of a branch secretary ("1") or committee member ("2") still to be verified.
     */
    public static void openBranchDetail(android.app.Activity activity, String partyId, String partyName, String branchName, String flag) {
        openVerifyPage(activity, partyName, "", branchName, flag);
    }

    /**
     * The user's own branch (its members).
     */
    public static void openBranchHome(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.openPartyBranch(com.lanvatia.nflib.utils.PreferenceHelper.getPartyBranchName(), com.lanvatia.nflib.utils.PreferenceHelper.getPartyBranchId());
    }

    /**
     * 发布活动 of a branch or association (orgType "xiehui": the volunteer activity form); with an id,
     * that activity is edited.
     */
    public static void openMeetingEdit(android.app.Activity activity, String id, String orgType) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("xiehui".equals(orgType) ? "com.lanvatia.commlib.volunteers.activity.ZhiYuanZheCreateActivitie" : "com.lanvatia.commlib.party.view.activity.PartyDayActivitiesCreateActivity")
                .putExtra("id", id).putExtra("orgType", orgType));
    }

    /**
     * 汇报总结 of an activity.
     */
    public static void openMeetingList(android.app.Activity activity, String subjectId, String theme, String themeContent, String orgType) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.ReportSummaryActivity")
                .putExtra("subjectid", subjectId).putExtra("theme", theme).putExtra("themeContent", themeContent).putExtra("orgType", orgType));
    }

    /**
     * 认证详情 of the user's authentication (flag "1" being verified, "2" not matched).
     */
    public static void openPartyVerify(android.app.Activity activity, String name, String idNumber, String branchName, String flag) {
        com.lanvatia.wubacountry.common.ToastUtil.startAuthSuccess(activity, name, idNumber, branchName, flag);
    }

    /**
     * 签到表 of an activity.
     */
    public static void openSignUp(android.app.Activity activity, String activityId, String index, int signNum, String type) {
        navigate(activity, activityId, index, signNum, type);
    }

    /**
     * 党员认证: the user is not a party member yet.
     */
    public static void openVerifyResult(android.app.Activity activity) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.partymember.view.activity.PartyAuthenticationActivity"));
    }
}
