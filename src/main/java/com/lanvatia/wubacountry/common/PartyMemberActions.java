package com.lanvatia.wubacountry.common;

import android.content.Context;

import com.lanvatia.nflib.common.AppRouter;

/**
 * Opens the party-member and app-view screens of the older pages. Screens are named by class name
 * through AppRouter.intent / AppRouter.start.
 */
public class PartyMemberActions {

    /**
     * Choose the home style (SelectAppViewActivity).
     */
    public static void openSelectAppView(Context context) {
        AppRouter.start(AppRouter.intent("com.lanvatia.wubacountry.yicun.view.activity.SelectAppViewActivity"));
    }

    /**
     * 组织关系转入 / 转出 / 历史记录 and one record of them.
     */
    public static void openOrgRelationIn(android.app.Activity activity) {
        activity.startActivity(AppRouter.intent("com.lanvatia.wubacountry.partymember.view.activity.PartyOrgRelationInActivity"));
    }

    public static void openOrgRelationOut(android.app.Activity activity) {
        activity.startActivity(AppRouter.intent("com.lanvatia.wubacountry.partymember.view.activity.PartyOrgRelationOutActivity"));
    }

    public static void openOrgRelationRecord(android.app.Activity activity) {
        activity.startActivity(AppRouter.intent("com.lanvatia.wubacountry.partymember.view.activity.PartyOrgRelationRecordActivity"));
    }

    public static void openOrgRelationDetail(android.app.Activity activity, String id) {
        activity.startActivity(AppRouter.intent("com.lanvatia.wubacountry.partymember.view.activity.PartyOrgRelationDetailActivity").putExtra("id", id));
    }

    /**
     * Pick a party member; it comes back as "bean" (request 1001).
     */
    public static void openPartyMemberList(android.app.Activity activity) {
        activity.startActivityForResult(AppRouter.intent("com.lanvatia.wubacountry.partymember.view.activity.PartyMemberListActivity"), 1001);
    }

    /**
     * The members of the managed organisation.
     */
    public static void openPartyOrganization(android.app.Activity activity) {
        com.lanvatia.commlib.manager.navigator.PartyNavigator.openOrgMember(activity);
    }

    public static void openScoreCheck(android.app.Activity activity) {
        com.lanvatia.commlib.manager.navigator.PartyNavigator.openJifenCheck(activity);
    }

    /**
     * 党员详情 of an authentication ("isshowbut" "1": it can be approved or rejected there).
     */
    public static void openMemberDetail(Context context, String userId, String phone, String name, String partyName, String id, String partyBranchId, String showButtons, String idCard) {
        context.startActivity(AppRouter.intent("com.lanvatia.wubacountry.partymember.view.activity.PartyCheckActivity").putExtra("userid", userId).putExtra("phone", phone)
                .putExtra("name", name).putExtra("partyname", partyName).putExtra("id", id).putExtra("partyBranchid", partyBranchId).putExtra("isshowbut", showButtons).putExtra("idcard", idCard));
    }

    public static void showMemberDetail(Context context, String userId, String phone, String name, String partyName, String showButtons, String idCard) {
        openMemberDetail(context, userId, phone, name, partyName, "", "", showButtons, idCard);
    }

    /**
     * The reply page of a comment (what to reply to is posted before as a CommentBean).
     */
    public static void openComment(android.app.Activity activity) {
        ToastUtil.openCommentPage(activity);
    }

    /**
     * 民主评议: the site's page.
     */
    public static void openEvaluation(android.app.Activity activity) {
        AppRouter.openYicunUrl(com.lanvatia.nflib.api2.ApiUrls.h5BaseUrl + "party/evaluation.html", "民主评议");
    }

    public static void openBranchDetail(android.app.Activity activity) {
        com.lanvatia.commlib.manager.navigator.PartyNavigator.openBranchHome(activity);
    }

    /**
     * 志愿者招募 of a community group (社群), the group given.
     */
    public static void openSociety(android.app.Activity activity, String id, String name, int requestCode) {
        activity.startActivityForResult(AppRouter.intent("com.lanvatia.commlib.party.view.activity.PartyVolunteerSignActivity").putExtra("societyId", id).putExtra("societyName", name), requestCode);
    }

    /**
     * The user's chats.
     */
    public static void openPrivateMessage(android.app.Activity activity) {
        activity.startActivity(AppRouter.intent("com.lanvatia.wubacountry.chat.activity.ConversationListActivity"));
    }

    /**
     * 支部群: the members of the user's branch and of its parent branch.
     */
    public static void openPartyChat(android.app.Activity activity, String parentId, String parentName) {
        activity.startActivity(AppRouter.intent("com.lanvatia.wubacountry.partymember.view.activity.PartyChatListActivity").putExtra("parentId", parentId).putExtra("parentName", parentName));
    }

    /**
     * One of my affairs (办事详情): its progress, details and materials.
     */
    public static void openOrderDetail(Context context, String itemsName, String id) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.dowork.view.activity.SeeApplyActivity")
                .putExtra("bookingItemsname", itemsName).putExtra("id", id));
    }
}
