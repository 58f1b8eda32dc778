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
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.WebUrlActivity")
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
    private static android.content.Intent village(String screen) {
        return com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.village.view.activity." + screen);
    }

    /**
     * Raise an issue (发布议题); the screen that asked refreshes with request code 0.
     */
    public static void toRelease(android.app.Activity activity) {
        activity.startActivityForResult(village("PutLssueActivity"), 0);
    }

    /**
     * A new issue put straight before the review (type 0), request code 0.
     */
    public static void startCreateIssue(android.app.Activity activity, int type) {
        activity.startActivityForResult(village("PutLssueActivity").putExtra("type", type), 0);
    }

    public static void startEditIssue(android.app.Activity activity, String id) {
        activity.startActivity(village("PutLssueActivity").putExtra("id", id));
    }

    /**
     * The result of an issue decided on (type 2).
     */
    public static void startIssue(android.app.Activity activity, int type, String id) {
        activity.startActivity(village("PutLssueActivity").putExtra("type", type).putExtra("id", id));
    }

    /**
     * Pick a meeting (type meeting, vote) or an issue (type issue) of the given status to go on with.
     */
    public static void startMeetingArchive(android.app.Activity activity, String status, String type) {
        activity.startActivity(village("ChoiceMeetingActivity").putExtra("status", status).putExtra("type", type));
    }

    public static void startPublish(android.app.Activity activity, String status, String type) {
        startMeetingArchive(activity, status, type);
    }

    /**
     * Start a vote: its meeting first; the vote's result (1) comes back to the screen that asked.
     */
    public static void openVoteCreate(android.app.Activity activity, String status, String type) {
        activity.startActivityForResult(village("ChoiceMeetingActivity").putExtra("status", status).putExtra("type", type), 1);
    }

    public static void startVote(android.app.Activity activity) {
        activity.startActivity(village("InitiateVoteActivity").addFlags(android.content.Intent.FLAG_ACTIVITY_FORWARD_RESULT));
    }

    /**
     * A vote on the issues of the meeting (id).
     */
    public static void startVoteWithMeeting(android.app.Activity activity, String meetingId) {
        activity.startActivity(village("InitiateVoteActivity").putExtra("id", meetingId).addFlags(android.content.Intent.FLAG_ACTIVITY_FORWARD_RESULT));
    }

    /**
     * The meeting on the issues picked (data), which gives back resultCode when published.
     */
    public static void startWithIssues(android.app.Activity activity, java.util.List<com.lanvatia.wubacountry.village.model.LssueBean> issues, int resultCode) {
        activity.startActivityForResult(village("PutMeetingActivity").putExtra("data", new java.util.ArrayList<>(issues)).putExtra("result", resultCode), resultCode);
    }

    /**
     * The resolutions of the meeting picked, which gives back resultCode when filled in.
     */
    public static void startWithMeeting(android.app.Activity activity, String meetingId, int resultCode) {
        activity.startActivityForResult(village("EditLssueActivity").putExtra("id", meetingId).putExtra("result", resultCode), resultCode);
    }

    public static void startMeetingList(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(village("MeetingListActivity"));
    }

    /**
     * 监督: the meetings and executions to supervise.
     */
    public static void startDoerMeeting(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(village("SuperviseActivity"));
    }

    public static void startMeetingVote(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(village("VotedMainActivity"));
    }

    /**
     * 发起会议: the issues passed in review to put on a meeting.
     */
    public static void startResolutionRelease(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(village("ChoiceLssueActivity"));
    }

    /**
     * 执行跟踪: the issues being executed and those done.
     */
    public static void startMeetingFollowUp(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(village("IssueImplementActivity"));
    }

    public static void showUnderDevelopment(android.content.Context context) {
        com.lanvatia.nflib.utils.ToastUtils.show(context, "功能开发中");
    }

    /**
     * Give an opinion to a studio (the post of its theme).
     */
    public static void startPublish(android.content.Context context, String themeAlias) {
        com.lanvatia.nflib.common.AppRouter.openPostPublish(themeAlias, "");
    }

    /**
     * A user's posts of a theme (我的意见).
     */
    public static void startMySubmit(android.content.Context context, String userId, String themeAlias, String userName) {
        com.lanvatia.nflib.common.AppRouter.start(village("MemberHomeActivity").putExtra("userid", userId)
                .putExtra("themealias", themeAlias).putExtra("username", userName));
    }

    /**
     * The party-member authentication of the user being verified (flag "1") or refused ("2").
     */
    public static void startPartyAuthStatus(android.content.Context context, String branchId, String branchName, String partyBranch, String flag) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.party.view.activity.PartyDetailsActivity")
                .putExtra("partyBranch", partyBranch).putExtra("flag", flag));
    }

    public static void startPartyApply(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.partymember.view.activity.PartyAuthenticationActivity"));
    }

    /**
     * A post of a theme with its likes and comments (/comm/friendinfo).
     */
    public static void startInfoDetail(android.app.Activity activity, String id, String themeAlias) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.VIllageInfoActivity")
                .putExtra("id", id).putExtra("themealias", themeAlias));
    }

    public static void startImagePreview(android.app.Activity activity, String url) {
        openImagePreview(activity, 0, new java.util.ArrayList<>(java.util.Collections.singletonList(url)));
    }
    // ---- /P07 ----

    // ---- P08 ----
    // ---- /P08 ----

    // ---- P09 ----
    // ---- /P09 ----

    // ---- P10 ----
    public static void show(android.content.Context context, String message) {
        com.lanvatia.nflib.utils.ToastUtils.show(context, message);
    }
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
    public static void showToast(android.content.Context context, String msg) {
        com.lanvatia.nflib.utils.ToastUtils.showToast(context, msg);
    }

    public static void startLogin(android.content.Context context) {
        openLogin(context);
    }
    // ---- /P15 ----
}
