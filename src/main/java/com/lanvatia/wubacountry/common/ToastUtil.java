package com.lanvatia.wubacountry.common;

/**
 * Navigator of the older screens: opens screens by name (openX/startX/toX). Screens are named by class name through
 * AppRouter.intent / AppRouter.start.
 */
public class ToastUtil {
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

    /**
     * Edit one gift-ledger record (记一笔); from names the list that asked.
     */
    public static void openFavorEdit(android.content.Context context, com.lanvatia.wubacountry.yicun.model.FavorDetailed favor, String position, String from) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.yicun.view.activity.FavorAccountingActivity")
                .putExtra("data", favor).putExtra("position", position).putExtra("name", from));
    }
    /**
     * Dials the number (the dialer opens with it).
     */
    public static void callPhone(android.content.Context context, String phone) {
        com.lanvatia.nflib.common.AppRouter.start(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phone)));
    }
    /**
     * The older login screens: by sms code, by password; forgotten password.
     */
    public static void startPhoneLogin(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.yicun.view.activity.LoginPhoneNewActivity"));
    }

    public static void startUserLogin(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.yicun.view.activity.LoginUserActivity"));
    }

    public static void startResetPassword(android.content.Context context) {
        com.lanvatia.commlib.account.navigator.AccountNavigator.openForgotPassword(context, false);
    }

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

    /**
     * A page of the site (详情) in the app's web screen.
     */
    public static void openWebDetail(android.content.Context context, String url, String title) {
        com.lanvatia.nflib.common.AppRouter.openWebView(url, title);
    }

    /**
     * A post of the friends feed (/comm/friendinfo); of a theme's feed with its theme.
     */
    public static void openCircle(android.content.Context context, String circleId) {
        com.lanvatia.nflib.common.AppRouter.openFriendDetail(circleId);
    }

    public static void openThemeCircle(android.content.Context context, String circleId, String themeAlias) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.VIllageInfoActivity")
                .putExtra("id", circleId).putExtra("themealias", themeAlias));
    }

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

    /**
     * Archive page 1 (basic information) of the household handed on by DataCache.
     */
    public static void startPoorMainInfoEdit(android.app.Activity activity, boolean isEdit) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.poverty.view.activity.PoorPageOneActivity").putExtra("isEdit", isEdit));
    }

    /**
     * Archive page 2 (family, housing and land).
     */
    public static void startPoorAnotherEdit(android.app.Activity activity, boolean isEdit) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.poverty.view.activity.PoorPageTwoActivity").putExtra("isEdit", isEdit));
    }

    /**
     * Archive page 3 (the help plan).
     */
    public static void startPoorWayEdit(android.app.Activity activity, String idCard, boolean isEdit) {
        com.lanvatia.poverty.navigation.PovertyNavigator.openPageThree(activity, idCard, isEdit);
    }

    /**
     * Archive page 4 (the public notice).
     */
    public static void startPoorPublicEdit(android.app.Activity activity, boolean isEdit) {
        com.lanvatia.poverty.navigation.PovertyNavigator.openPageFour(activity, isEdit);
    }
    private static final String POVERTY = "com.lanvatia.poverty.view.activity.";
    private static final String POVERTY_OLD = "com.lanvatia.wubacountry.poverty.view.activity.";

    private static void openScreen(android.content.Intent intent) {
        com.lanvatia.nflib.common.AppRouter.start(intent);
    }

    private static android.content.Intent screen(String className) {
        return com.lanvatia.nflib.common.AppRouter.intent(className);
    }

    public static void show(android.content.Context context, String message) {
        com.lanvatia.nflib.utils.ToastUtils.show(context, message);
    }

    public static void startLogin(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.openLogin();
    }

    /**
     * A page of the site, with its title.
     */
    public static void startWebView(android.app.Activity activity, String url, String title) {
        com.lanvatia.nflib.common.AppRouter.openYicunUrl(url, title);
    }

    public static void startImagePreview(android.app.Activity activity, int position, java.util.ArrayList<String> paths) {
        openImagePreview(activity, position, paths);
    }

    /**
     * A user's home page (type: how he is shown).
     */
    public static void openUserHome(android.content.Context context, String userId, String type) {
        com.lanvatia.nflib.common.AppRouter.openUserHome(userId);
    }

    /**
     * 统计分析 of the help records.
     */
    public static void startPoorStatistics(android.app.Activity activity) {
        openScreen(screen(POVERTY_OLD + "PovertyRecordPieActivity"));
    }

    /**
     * The households the helper keeps the archives of.
     */
    public static void startPoorArchive(android.app.Activity activity) {
        openScreen(screen(POVERTY + "PoorListMyActivity").putExtra("title", "贫困户档案"));
    }

    /**
     * The helper's help logs (帮扶日志).
     */
    public static void startPoorRecord(android.app.Activity activity) {
        openScreen(screen(POVERTY_OLD + "PovertyRecordActivity"));
    }

    /**
     * The helper's own page (我的帮扶), with his name and unit.
     */
    public static void startMyPoorInfo(android.app.Activity activity, String name, String workName) {
        openScreen(screen(POVERTY + "PovertyMySelfActivity").putExtra("name", name).putExtra("workname", workName));
    }

    public static void startCadreHome(android.app.Activity activity) {
        openScreen(screen(POVERTY + "PovertyMySelfActivity"));
    }

    /**
     * Registering as a helper cadre.
     */
    public static void startCadreApply(android.app.Activity activity) {
        openScreen(screen(POVERTY + "VerifyActivity"));
    }

    /**
     * A help log's sheet; editable by its writer.
     */
    public static void startRecordDetails(android.app.Activity activity, com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo.ListBean record,
                                          String infoType, boolean editable) {
        openScreen(screen(POVERTY_OLD + "PovertyRecordDetailsActivity").putExtra("list_bean", record).putExtra("infotype", infoType).putExtra("is_edit", editable));
    }

    /**
     * Writing a help log, or (isEdit) changing the one given; the result comes back under the
     * request code.
     */
    public static void startRecordForm(android.app.Activity activity, com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo.ListBean record,
                                       int requestCode, boolean isEdit) {
        activity.startActivityForResult(screen(POVERTY_OLD + "PovertyLogPutActivity").putExtra("list_bean", record).putExtra("is_edit", isEdit), requestCode);
    }

    public static void startAddPovertyInfo(android.app.Activity activity) {
        openScreen(screen(POVERTY_OLD + "PovertyLogPutActivity"));
    }

    /**
     * Pairing with a household (no household to write a log for yet).
     */
    public static void openPovertyEdit(android.app.Activity activity) {
        openScreen(screen(POVERTY + "PoorSelectActivity"));
    }

    /**
     * One education entry of a resume: id "" with change "0" adds one, else the entry with that id is changed.
     */
    public static void startResumeEdit(android.app.Activity activity, String resumeId, String id, String change) {
        com.lanvatia.commlib.navigation.helper.ResumeNavigator.openAddEducation(activity, resumeId, id, change);
    }

    /**
     * One work entry of a resume: id "" with change "0" adds one, else the entry with that id is changed.
     */
    public static void startWorkEdit(android.app.Activity activity, String resumeId, String id, String change) {
        com.lanvatia.commlib.navigation.helper.ResumeNavigator.openAddWorkExperience(activity, resumeId, id, change);
    }

    /**
     * Publish a trip (顺风车).
     */
    public static void openCarRelease(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.car.view.activity.CarFabuRoadActivity"));
    }

    public static void showToast(android.content.Context context, String msg) {
        com.lanvatia.nflib.utils.ToastUtils.showToast(context, msg);
    }

    /**
     * My affairs (我的办事, /work/orderlist).
     */
    public static void openTransactRecord(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.dowork.view.activity.OrderListActivity"));
    }

    public static void onWorkSubmitted(android.content.Context context) {
        openTransactRecord(context);
    }

    /**
     * Apply for an affair (item id) of the area: the applicant's details first.
     */
    public static void openTransactDetails(android.content.Context context, String name, String id, String areaCode) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.dowork.view.activity.PutWorkActivity")
                .putExtra("name", name).putExtra("id", id).putExtra("adrressCode", areaCode));
    }

    /**
     * Verify the ID number (认证身份, /comm/modifyid).
     */
    public static void openIdentityAuth(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.ModyfyIdnumberActivity"));
    }

    /**
     * The second page of the online application (在线申请).
     */
    public static void openApplyNextStep(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.dowork.view.activity.ApplyTwoActivity"));
    }

    /**
     * The instructions of an affair (申请说明): the html given.
     */
    public static void openHtmlPage(android.content.Context context, String html) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.dowork.view.activity.WorksCommitActivity").putExtra("url", html));
    }

    public static void showDescription(android.content.Context context, String description) {
        openHtmlPage(context, description);
    }

    /**
     * Add a family member; name and relationship come back with request code 1.
     */
    public static void openFamilyAdd(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.startForResult(activity, com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.yicun.view.activity.FamilyAddActivity"), 1);
    }

    /**
     * Picks up to max images; the result comes back under requestCode (selectImages: 101).
     */
    public static void openImagePicker(android.app.Activity activity, int max, java.util.ArrayList<String> selected, int requestCode) {
        com.lanvatia.nflib.common.AppRouter.openImagePicker(activity, max, requestCode);
    }

    public static void selectPictures(android.app.Activity activity, int max, java.util.ArrayList<String> selected, int requestCode) {
        openImagePicker(activity, max, selected, requestCode);
    }

    public static void selectImages(android.app.Activity activity, int max, java.util.ArrayList<String> selected) {
        openImagePicker(activity, max, selected, 101);
    }

    /**
     * Opening hours of a business (营业时间); "timeStr" comes back with request code 103.
     */
    public static void openTimeSelect(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.startForResult(activity, com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.yellowpage.view.activity.BsTimeActivity"), 103);
    }

    /**
     * Pick a place on the map, centred on the current position.
     */
    public static void openLocationMap(android.content.Context context, int type, String title) {
        com.lanvatia.nflib.common.AppRouter.openLocationPicker(context, type, title);
    }

    /**
     * Report (举报) a post: source 1 board post, 2 yellow-page entry.
     */
    public static void openReport(android.content.Context context, String source, String infoId) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.yellowpage.view.activity.ToReportActivity")
                .putExtra("source", source).putExtra("infoId", infoId));
    }

    /**
     * Edit a yellow-page entry (黄页发布).
     */
    public static void openEditPage(android.content.Context context, String id) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.yellowpage.view.activity.YelloPagePutActivity").putExtra("id", id));
    }

    /**
     * Comment on, or reply to, what the sticky CommentBean posted before names.
     */
    public static void openComment(android.app.Activity activity) {
        openCommentPage(activity);
    }

    public static void openReply(android.app.Activity activity) {
        openCommentPage(activity);
    }
    /**
     * Publish to the yellow pages (黄页发布): id to edit one, from "wocunchupin" for 我村出品.
     */
    public static void startReleaseWithType(android.app.Activity activity, String id, String from) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.yellowpage.view.activity.YelloPagePutActivity")
                .putExtra("id", id).putExtra("from", from));
    }

    public static void startRelease(android.app.Activity activity, String id) {
        startReleaseWithType(activity, id, "");
    }

    public static void startLogin(android.content.Context context) {
        openLogin(context);
    }

    /**
     * Shares a post (its title and page) to the share platforms.
     */
    public static void shareCircle(android.app.Activity activity, String title, String url, String userId) {
        new com.lanvatia.nflib.widget.ShareDialog(activity, "", url, title, title).show();
    }

    public static void shareCircleFromMyHy(android.app.Activity activity, String title, String url, String userId, String status) {
        shareCircle(activity, title, url, userId);
    }
}
