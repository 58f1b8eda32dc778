package com.lanvatia.nflib.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.nflib.app.BaseApplication;

/**
 * Opens the app's screens. Screens are named by class name, so a router can name a screen of a
 * part that is not built yet: asking for it then only logs which screen was asked for.
 */
public class AppRouter {
    private static final String TAG = "AppRouter";

    /**
     * An intent for the screen of the given class name in this app.
     */
    public static Intent intent(String className) {
        return new Intent().setClassName(BaseApplication.getInstance().getPackageName(), className);
    }

    /**
     * Starts the intent from the current screen, or from the application as a new task.
     */
    public static void start(Intent intent) {
        Context context = currentContext();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "screen not in this build: " + intent.getComponent(), e);
        }
    }

    /**
     * The current screen, or the application when no screen is open.
     */
    public static Context currentContext() {
        Activity activity = ActivityManager.getInstance().currentActivity();
        return activity != null ? activity : BaseApplication.getInstance();
    }

    /**
     * First-run guide (/commapp/guide).
     */
    public static void openGuide() {
        start(intent("com.lanvatia.wubacountry.yicun.view.activity.GuideActivity"));
    }

    /**
     * Log in (/comm/login).
     */
    public static void openLogin() {
        start(intent("com.lanvatia.commlib.user.view.activity.LoginActivity"));
    }

    /**
     * The main screen with its tabs (/commapp/main).
     */
    public static void openMain() {
        start(intent("com.lanvatia.wubacountry.yicun.view.activity.MainActivity"));
    }

    /**
     * A link from the server (splash, banner): shown in the web viewer.
     */
    public static void openLink(String url) {
        start(intent("com.lanvatia.nflib.view.activity.WebThridUrlActivity").putExtra("url", url).putExtra("title", ""));
    }

    /**
     * A page of this app's own site, in the app's web screen (/comm/weburl).
     */
    public static void openYicunUrl(String url, String title) {
        start(intent("com.lanvatia.commlib.common.view.activity.WebUrlActivity").putExtra("url", url).putExtra("title", title));
    }

    /**
     * A question with its answers (/question/detail).
     */
    public static void openQuestionList(String questionId) {
        start(intent("com.lanvatia.commlib.question.view.activity.QuestionDetailsActivity").putExtra("questionId", questionId));
    }

    /**
     * One answer (/question/answerdetail).
     */
    public static void openAnswer(String answerId) {
        start(intent("com.lanvatia.commlib.question.view.activity.AnswerDetailsActivity").putExtra("answerId", answerId));
    }

    /**
     * A post of the friends feed (/comm/friendinfo).
     */
    public static void openFriendDetail(String id) {
        start(intent("com.lanvatia.commlib.village.view.activity.VIllageInfoActivity").putExtra("id", id));
    }

    /**
     * Welcome page for users not logged in (/commapp/welcome).
     */
    public static void toWelcome() {
        start(intent("com.lanvatia.wubacountry.yicun.view.activity.AppWelcomeActivity"));
    }

    public static void toMain() {
        openMain();
    }

    public static void toLogin() {
        openLogin();
    }

    /**
     * A page named by its use; "SelectArea": the area picker from province to village.
     */
    public static void openPage(Context context, String type, String title, boolean isLocation) {
        openAreaSelect(context, type, title, isLocation, 1, 5, "0");
    }

    /**
     * A topic (话题) with its posts.
     */
    public static void openTopic(String id) {
        start(intent("com.lanvatia.commlib.common.view.activity.ZhuTiActivity").putExtra("id", id));
    }

    /**
     * A question with its answers.
     */
    public static void openQuestion(String questionId) {
        openQuestionList(questionId);
    }

    /**
     * A news channel or an article of the site, in the app's web screen.
     */
    public static void openChannel(String url, String title) {
        openYicunUrl(url, title);
    }

    public static void openArticle(String url, String title) {
        openYicunUrl(url, title);
    }

    /**
     * 党务管理 (/commapp/partyaffairsmanager).
     */
    public static void openPartyAffairs() {
        start(intent("com.lanvatia.wubacountry.partymember.view.activity.PartyAffairsManagerActivity"));
    }

    /**
     * 党员认证 (type 0: the authentications to approve) of an area.
     */
    public static void openPartyMemberAuth(int type, String areaCode) {
        openMemberVerify(type, areaCode);
    }

    /**
     * 居务管理 of an area: the site's page in the app's web screen.
     */
    public static void openVillageAffairs(String areaCode) {
        openYicunUrl(com.lanvatia.nflib.api2.ApiUrls.h5BaseUrl + "pages/village/affairs.html?areacode=" + areaCode, "居务管理");
    }

    public static void openWebWithTitle(String url, String title) {
        openYicunUrl(url, title);
    }

    /**
     * A statistics page of the site (e.g. 办事统计).
     */
    public static void openStatistics(String url) {
        openYicunUrl(url, "");
    }

    /**
     * Picks up to max images from the gallery; the pick comes back under requestCode.
     */
    public static void openImagePicker(Activity activity, int max, int requestCode) {
        com.luck.picture.lib.PictureSelector.create(activity).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()).maxSelectNum(max);
        startForResult(activity, new Intent(activity, com.luck.picture.lib.PictureSelectorActivity.class), requestCode);
    }
    /**
     * Starts the screen for a result when the caller is a screen, else as start does.
     */
    public static void startForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            try {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "screen not in this build: " + intent.getComponent(), e);
            }
        } else {
            start(intent);
        }
    }
    /**
     * The posts of a theme, e.g. my feedback (suggestion_feedback), in the information list.
     */
    public static void toFeedbackList(String nickname, String themeAlias, String userId) {
        start(intent("com.lanvatia.commlib.user.view.activity.ManagerInfoActivity").putExtra("title", "我的反馈").putExtra("type", "friend").putExtra("themealias", themeAlias));
    }
    /**
     * The screen that was waiting for the step just finished (by class name); none when empty.
     */
    public static void openNextPage(String className) {
        if (!android.text.TextUtils.isEmpty(className)) {
            start(intent(className));
        }
    }
    /**
     * A web page with its title, in the web viewer.
     */
    public static void openLinkPage(String url, String title) {
        start(intent("com.lanvatia.nflib.view.activity.WebThridUrlActivity").putExtra("url", url).putExtra("title", title));
    }
    /**
     * A message board: its post and the messages left on it (/comm/friendinfo).
     */
    public static void openMessageBoard(String id, String title, String areaCode, String themeAlias) {
        start(intent("com.lanvatia.commlib.village.view.activity.VIllageInfoActivity").putExtra("id", id).putExtra("title", title)
                .putExtra("circleAreaCode", areaCode).putExtra("themealias", themeAlias));
    }

    private static final String AREA_PICKER = "com.lanvatia.commlib.common.view.activity.AddressSelectActivity";

    /**
     * The area picker (/comm/selectcity) for the given use (type: SelectArea, HomeTown, asset,
     * put_beauty, MapArea...), from level startIndex (1 province .. 5 village) under the place
     * startAddressId down to level endIndex; the choice comes back with request code 10.
     */
    public static void openAreaSelect(Context context, String type, String title, boolean isLocation, int startIndex, int endIndex, String startAddressId) {
        Intent intent = intent(AREA_PICKER).putExtra("type", type).putExtra("title", title).putExtra("isLocation", isLocation)
                .putExtra("startIndex", startIndex).putExtra("endIndex", endIndex).putExtra("startAddressId", startAddressId);
        startForResult(context, intent, 10);
    }

    public static void openAreaSelect(Context context, String type, String title, int endIndex) {
        openAreaSelect(context, type, title, false, 2, endIndex, "1");
    }

    public static void openAreaSelect(Context context, String type, String title) {
        // "allname": a form asking for the picked area's name, which the picker answers its "asset" forms
        openAreaSelect(context, "allname".equals(type) ? "asset" : type, title, 5);
    }

    public static void openSelectArea(Context context, String type, String title, boolean isLocation, int startIndex, int endIndex, String startAddressId) {
        openAreaSelect(context, type, title, isLocation, startIndex, endIndex, startAddressId);
    }

    public static void openAreaSelector(Context context, String type, String title, boolean isLocation, int startIndex, int endIndex, String startAddressId) {
        openAreaSelect(context, type, title, isLocation, startIndex, endIndex, startAddressId);
    }

    public static void openAreaSelector(Context context, String type, String title, int endIndex) {
        openAreaSelect(context, type, title, endIndex);
    }

    public static void openAreaSelector(Context context, String type, String title) {
        openAreaSelect(context, type, title);
    }

    public static void openAreaPicker(Context context, String type, String title, boolean isLocation, int startIndex, int endIndex, String startAddressId) {
        openAreaSelect(context, type, title, isLocation, startIndex, endIndex, startAddressId);
    }

    public static void openAreaPicker(Context context, String type, String title, int endIndex, boolean startChoiceDistrict, boolean startChoiceCity, String districtId) {
        openAreaSelect(context, type, title, endIndex);
    }

    public static void toSelectArea(Context context, String type, String title, int endIndex) {
        openAreaSelect(context, type, title, endIndex);
    }

    public static void toSelectArea(Context context, String type, String title) {
        openAreaSelect(context, type, title);
    }

    public static void openRegionSelect(Context context, String type, String title, int endIndex) {
        openAreaSelect(context, type, title, endIndex);
    }

    public static void openRegionSelect(Context context, String type, String title) {
        openAreaSelect(context, type, title);
    }

    public static void selectArea(Context context, String type, String title, int endIndex) {
        openAreaSelect(context, type, title, endIndex);
    }

    public static void selectArea(Context context, String type, String title) {
        openAreaSelect(context, type, title);
    }

    public static void openAddressSelect(Context context, String type, String title) {
        openAreaSelect(context, type, title);
    }

    public static void toSelectRegion(Context context, String type, String title) {
        openAreaSelect(context, type, title);
    }

    public static void openRegionPicker(Context context, String type, String title) {
        openAreaSelect(context, type, title);
    }

    public static void openAddressPicker(Context context, String type, String title) {
        openAreaSelect(context, type, title);
    }

    /**
     * The reply input for the comment posted before as a sticky CommentBean (/commapp/replynew).
     */
    public static void openCommentList() {
        start(intent("com.lanvatia.wubacountry.yicun.view.activity.ReplyNewsActivity"));
    }

    /**
     * Back to the main screen (the pages above it are closed), with the page asked for.
     */
    public static void openMainPage(String type) {
        start(intent("com.lanvatia.wubacountry.yicun.view.activity.MainActivity").putExtra("type", type)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public static void openMainWithTab(String type) {
        openMainPage(type);
    }

    /**
     * The picture viewer (/comm/image) on the pictures given, at the given one.
     */
    public static void previewImages(int position, java.util.ArrayList<String> urls) {
        start(intent("com.lanvatia.commlib.common.view.activity.ImglookActivity").putExtra("position", position).putStringArrayListExtra("url", urls));
    }

    public static void toImagePreview(int position, java.util.ArrayList<String> urls) {
        previewImages(position, urls);
    }

    public static void openImagePreview(int position, java.util.ArrayList<String> urls) {
        previewImages(position, urls);
    }

    /**
     * The picture viewer on one picture.
     */
    public static void previewImage(String url) {
        previewImages(0, new java.util.ArrayList<>(java.util.Collections.singletonList(url)));
    }

    public static void openImage(String url) {
        previewImage(url);
    }

    public static void openSingleImage(String url) {
        previewImage(url);
    }

    public static void toSingleImage(String url) {
        previewImage(url);
    }

    /**
     * A page in the app's web screen (/comm/weburl).
     */
    public static void openWebView(String url, String title) {
        openYicunUrl(url, title);
    }

    /**
     * A page of the site, in the app's web screen.
     */
    public static void openUrl(String url) {
        openYicunUrl(url, "");
    }
    /**
     * Find friends to follow (添加好友).
     */
    public static void openFindFriends(String areaCode) {
        start(intent("com.lanvatia.commlib.user.view.activity.AddFriendActivity"));
    }

    /**
     * A section of the site by its path (HxyRoutes.Paths), in the app's web screen.
     */
    public static void navigate(String path, String title) {
        openYicunUrl(com.lanvatia.nflib.api2.ApiUrls.h5BaseUrl + path + ".html", title);
    }

    /**
     * Post to the feed of a theme (a theme page's 发布), in the given area (/comm/putvillage).
     */
    public static void openIssueTopic(String themealias, String areaCode) {
        start(intent("com.lanvatia.commlib.village.view.activity.PutVillageActivity").putExtra("themealias", themealias).putExtra("areaCode", areaCode));
    }

    /**
     * Post to a village feed of the given theme (/comm/putvillage).
     */
    public static void openPostPublish(String themealias, String title) {
        start(intent("com.lanvatia.commlib.village.view.activity.PutVillageActivity").putExtra("themealias", themealias).putExtra("title", title));
    }

    /**
     * Publish to the most beautiful hometown (/comm/putbeauty).
     */
    public static void openHometownPublish(Activity activity, String title) {
        start(intent("com.lanvatia.commlib.village.view.activity.PutBeautyActivity").putExtra("title", title));
    }

    /**
     * Make a suggestion (/comm/putsuggest).
     */
    public static void openSuggestionPublish(String title) {
        start(intent("com.lanvatia.commlib.village.view.activity.PutSuggestActivity").putExtra("title", title));
    }

    /**
     * Publish a community notice (/comm/putcommunity).
     */
    public static void openNoticePublish(String areaCode, String title) {
        start(intent("com.lanvatia.commlib.village.view.activity.PutCommunityNoticeActivity").putExtra("putareacode", areaCode).putExtra("title", title));
    }

    /**
     * Raise an issue for the villagers' deliberation (/commapp/putlssue).
     */
    public static void openVillagerDiscussPublish(String title) {
        start(intent("com.lanvatia.wubacountry.village.view.activity.PutLssueActivity").putExtra("title", title));
    }

    /**
     * Create a resume (/comm/createresume).
     */
    public static void openResumePublish(String title) {
        start(intent("com.lanvatia.commlib.resume.view.activity.CreateResumeActivity").putExtra("title", title));
    }

    /**
     * The user's own records of one publish type, as the site's record page.
     */
    public static void openPublishRecord(String type, String userId, String title) {
        openYicunUrl(com.lanvatia.nflib.api2.ApiUrls.h5BaseUrl + "record/list.html?type=" + type + "&userid=" + userId, title);
    }

    /**
     * The user's own suggestions, as the site's record page.
     */
    public static void openSuggestionRecord(String nickname, String type, String userId, String title) {
        openYicunUrl(com.lanvatia.nflib.api2.ApiUrls.h5BaseUrl + "record/list.html?type=" + type + "&userid=" + userId + "&nickname=" + android.net.Uri.encode(nickname), title);
    }

    /**
     * The questions the user asked (/question/questionuser).
     */
    public static void openQuestionRecord(String userId, String title) {
        start(intent("com.lanvatia.commlib.question.view.activity.QuestionByUserActivity").putExtra("userId", userId).putExtra("title", title));
    }

    /**
     * The user's resumes (/comm/resume).
     */
    public static void openResumeRecord(String title) {
        start(intent("com.lanvatia.commlib.resume.view.activity.ManageResumeActivity").putExtra("title", title));
    }

    /**
     * The records of the people's-sentiment studio (/comm/sentiments).
     */
    public static void openCivilRecord(boolean mine, String title) {
        start(intent("com.lanvatia.commlib.village.view.activity.SentimentsStudioActivity").putExtra("mine", mine).putExtra("title", title));
    }

    /**
     * After a comment was posted (sticky CommentBean): its reply input (/commapp/replynew).
     */
    public static void afterSubmit() {
        start(intent("com.lanvatia.wubacountry.yicun.view.activity.ReplyNewsActivity"));
    }

    /**
     * Picks up to max pictures; the result comes back to the activity under the request code.
     */
    public static void pickImages(Activity activity, int max, int requestCode) {
        com.luck.picture.lib.PictureSelector.create(activity).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()).maxSelectNum(max);
        activity.startActivityForResult(new Intent(activity, com.luck.picture.lib.PictureSelectorActivity.class), requestCode);
    }

    /**
     * Back to the main screen, the screens above it closed.
     */
    public static void backToMain() {
        start(intent("com.lanvatia.wubacountry.yicun.view.activity.MainActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * A page of the site by its address.
     */
    public static void open(String url, String title) {
        openYicunUrl(url, title);
    }

    /**
     * Picks one video; the result comes back to the activity under the request code.
     */
    public static void openVideoSelect(Activity activity, int requestCode) {
        com.luck.picture.lib.PictureSelector.create(activity).openGallery(com.luck.picture.lib.config.PictureMimeType.ofVideo()).maxSelectNum(1);
        activity.startActivityForResult(new Intent(activity, com.luck.picture.lib.PictureSelectorActivity.class), requestCode);
    }

    /**
     * The comments of a post, the reply to one of them started (/comm/remarklist).
     */
    public static void openCommentReply(String id, String themealias, String userId, String userNick, String replyMentionId,
                                        String replyUserId, String areaCode) {
        start(intent("com.lanvatia.commlib.village.view.activity.RemarkListActivity").putExtra("id", id)
                .putExtra("themealias", themealias).putExtra("userid", userId).putExtra("userNick", userNick)
                .putExtra("replyMentionid", replyMentionId).putExtra("replyUserId", replyUserId).putExtra("rareacode", areaCode));
    }

    /**
     * Picks one video (after the camera asked for one instead); the result comes back under the request code.
     */
    public static void openPicker(Activity activity, int requestCode) {
        openVideoSelect(activity, requestCode);
    }

    /**
     * The area changed: the screens showing its content reload (message 10044).
     */
    public static void refreshMainTab() {
        com.lanvatia.nflib.event.EventBus.getInstance().post(10044);
    }

    /**
     * A page of the site that previews what is being filled in (the data as JSON), in the app's
     * web screen.
     */
    public static void openPostPage(String url, String postData) {
        start(intent("com.lanvatia.commlib.common.view.activity.WebUrlActivity").putExtra("url", url).putExtra("title", "预览").putExtra("postData", postData));
    }

    /**
     * The village's profile (/comm/editmain).
     */
    public static void openDetailPage(String areacode) {
        start(intent("com.lanvatia.commlib.village.view.activity.VillageEditResumeActivity").putExtra("areacode", areacode));
    }

    /**
     * The village's feed (/comm/beauty).
     */
    public static void openSharePage(String areacode, String areaname, String topicId) {
        start(intent("com.lanvatia.commlib.village.view.activity.BeautyActivity").putExtra("areacode", areacode).putExtra("areaname", areaname).putExtra("topicId", topicId));
    }

    /**
     * The studio of one kind of representative: 1 party congress, 2 people's congress, 3 CPPCC.
     */
    public static void openSentimentList(int type) {
        start(intent("com.lanvatia.wubacountry.village.view.activity.PeopleStudioActivity").putExtra("type", type));
    }

    /**
     * A fellow villager's home page.
     */
    public static void openFriendPage(String userId) {
        start(intent("com.lanvatia.wubacountry.village.view.activity.VillageFriendHomeActivity").putExtra("userid", userId).putExtra("isparty", "0"));
    }

    /**
     * Create a topic; the topic comes back as "topic".
     */
    public static void openTopicPage(Activity activity, String title) {
        startForResult(activity, intent("com.lanvatia.commlib.village.view.activity.CreateTopicActivity").putExtra("title", title), 1003);
    }

    /**
     * The 最美 feed of an area (/comm/beauty) under the title given.
     */
    public static void toBeautyHome(String areacode, String areaname, String title) {
        start(intent("com.lanvatia.commlib.village.view.activity.BeautyActivity").putExtra("areacode", areacode).putExtra("areaname", areaname).putExtra("title", title));
    }

    /**
     * Publish to the 最美 feed (/comm/putbeauty) for a result; isAutoJump: open the area's feed
     * once published; params: more extras for the page (the topic).
     */
    public static void toPublish(Activity activity, String title, boolean isAutoJump, int requestCode, android.os.Bundle params) {
        startForResult(activity, intent("com.lanvatia.commlib.village.view.activity.PutBeautyActivity").putExtra("title", title)
                .putExtra("isAutoJump", isAutoJump).putExtras(params), requestCode);
    }

    /**
     * A page of the site in the app's web screen (/comm/weburl).
     */
    public static void openWebPage(String url, String title) {
        openYicunUrl(url, title);
    }

    /**
     * 村务公开 page of an area.
     */
    public static void openVillagePage(String url, String title) {
        start(intent("com.lanvatia.commlib.village.view.activity.VillagerOpenWebActivity").putExtra("url", url).putExtra("title", title));
    }

    /**
     * 扶贫公示 page of an area.
     */
    public static void openPovertyNotice(String url) {
        openYicunUrl(url, "扶贫公示");
    }

    /**
     * 民情工作室 list (/comm/sentiments).
     */
    public static void openWorkRoomList(boolean mine, String title) {
        openCivilRecord(mine, title);
    }

    /**
     * 党务管理 (party affairs management).
     */
    public static void openPartyManageHome() {
        openPartyAffairs();
    }

    /**
     * 群动态 of an area (/comm/vanbbs).
     */
    public static void openGroupNews(String title, String areaCode) {
        start(intent("com.lanvatia.commlib.party.view.activity.VanBbsActivity").putExtra("title", title).putExtra("areacode", areaCode));
    }

    /**
     * 帮扶认证: verify as a helper (/poverty/verify).
     */
    public static void openHelpVerify(String name, String idNumber, String mobile) {
        start(intent("com.lanvatia.poverty.view.activity.VerifyActivity"));
    }
    /**
     * A web page in the app's web screen.
     */
    public static void openWeb(String url, String title) {
        openYicunUrl(url, title);
    }

    /**
     * A web page in the app's web screen.
     */
    public static void openUrl(String url, String title) {
        openYicunUrl(url, title);
    }

    /**
     * The current user's fans (type 1) or follows (0).
     */
    public static void openPage(int type, String userId, String title) {
        com.lanvatia.commlib.account.navigator.AccountNavigator.openFansFollow(currentContext(), type, com.lanvatia.nflib.utils.StringUtils.isEmpty(userId) ? com.lanvatia.nflib.api2.UserSession.getUserId() : userId);
    }

    /**
     * The members of a party group.
     */
    public static void openMemberList(String title, String groupId) {
        start(intent("com.lanvatia.wubacountry.partymember.view.activity.PartyMemberListActivity").putExtra("title", title).putExtra("targetId", groupId));
    }

    /**
     * A page of the site (e.g. an activity's detail) in the app's web screen.
     */
    public static void openPage(String url, String title) {
        openYicunUrl(url, title);
    }

    /**
     * The publish page of a module's forum (e.g. 先锋论坛 "xianfengluntan").
     */
    public static void openModule(String themeAlias) {
        openPostPublish(themeAlias, "");
    }

    /**
     * 提建议: write a suggestion.
     */
    public static void toAddSuggest() {
        openSuggestionPublish("提建议");
    }

    /**
     * 发表动态 in a theme (e.g. the suggestions' "jianyanxiance").
     */
    public static void toPublishDynamic(String userName, String themeAlias, String userId) {
        openPostPublish(themeAlias, "");
    }

    /**
     * 党群管理 of an area: 0 the authentications to approve, 1 the certified members (to remove).
     */
    public static void openMemberVerify(int type, String areaCode) {
        start(intent("com.lanvatia.wubacountry.partymember.view.activity.PartyManagerActivity").putExtra("index", type).putExtra("areacode", areaCode));
    }

    /**
     * 党员认证 of the user (/party/openweb asks it of a user who is not a member).
     */
    public static void toPartyVerify() {
        start(intent("com.lanvatia.wubacountry.partymember.view.activity.PartyAuthenticationActivity"));
    }

    /**
     * The members of a party branch (/party/allpartyperson).
     */
    public static void openPartyBranch(String name, String id) {
        start(intent("com.lanvatia.wubacountry.partymember.view.activity.AllPersonNewActivity").putExtra("title", name).putExtra("targetId", id));
    }

    /**
     * 积分录入.
     */
    public static void openScoreInput() {
        start(intent("com.lanvatia.commlib.party.view.activity.PartyIntegralInputActivity"));
    }

    /**
     * Post to a theme's forum (先锋论坛 "xianfengluntan", 政协委员民情...) for an activity.
     */
    public static void openActivityList(String themeAlias, String activityId, String activityName) {
        start(intent("com.lanvatia.commlib.village.view.activity.PutVillageActivity").putExtra("themealias", themeAlias)
                .putExtra("huoDongId", activityId).putExtra("huoDongName", activityName));
    }

    /**
     * The posts of a user's circle (role "user"); any other role is a party member's, whose page
     * adds the 群动态 (group) posts.
     */
    public static void openCircle(String targetId, String role) {
        start(intent("com.lanvatia.wubacountry.village.view.activity.VillageFriendHomeActivity").putExtra("userid", targetId).putExtra("isparty", "user".equals(role) ? "0" : "1"));
    }

    /**
     * A module's page of the site (e.g. zhengcefagui, 政策法规); with needLogin, a visitor logs in
     * first.
     */
    public static void openPage(String moduleCode, boolean needLogin) {
        if (needLogin && !com.lanvatia.nflib.api2.UserSession.isLoggedIn()) {
            openLogin();
            return;
        }
        openYicunUrl(com.lanvatia.nflib.api2.ApiUrls.h5BaseUrl + "pages/" + moduleCode + "/index.html", "");
    }

    /**
     * The screen of an ARouter path; none when empty.
     */
    public static void route(String path) {
        if (!android.text.TextUtils.isEmpty(path)) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path).navigation();
        }
    }

    /**
     * The sign-in calendar (/comm/calendar).
     */
    public static void openSignRecord(String title) {
        start(intent("com.lanvatia.commlib.signclock.view.activity.CalendarActivity").putExtra("title", title));
    }

    /**
     * Attendance statistics of a group (/comm/statisticMain) on the page of the date type given
     * (0 day, 1 month, 2 year).
     */
    public static void openClockStatistics(String groupId, String startTime, String endTime, int clockSort, int selDateType) {
        start(intent("com.lanvatia.commlib.signclock.view.activity.ClockStatisticsMainActivity").putExtra("groupId", groupId)
                .putExtra("startTime", startTime).putExtra("endTime", endTime).putExtra("clockSort", clockSort).putExtra("selDateType", selDateType));
    }

    /**
     * Picks up to maxCount pictures; the choice comes back to the activity's onActivityResult.
     */
    public static void openImageSelect(Activity activity, int maxCount, int requestCode) {
        com.luck.picture.lib.PictureSelector.create(activity).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .maxSelectNum(maxCount).forResult(requestCode, 0, 0);
    }

    /**
     * The posts of an area (/comm/beauty).
     */
    public static void openAreaHome(String areacode, String areaName, String title) {
        start(intent("com.lanvatia.commlib.village.view.activity.BeautyActivity").putExtra("areacode", areacode)
                .putExtra("areaname", areaName).putExtra("title", title));
    }

    private static final String QUESTION = "com.lanvatia.commlib.question.view.activity.";
    private static final String KNOWALL = "com.lanvatia.commlib.knowall.view.activity.";

    public static void goLogin() {
        openLogin();
    }

    /**
     * A page named by its use: "SelectArea" / "HomeTown" open the area picker for that use.
     */
    public static void openPage(Context context, String type, String title) {
        openAreaSelect(context, type, title);
    }

    public static void openSelectPlace(Context context, String type, String title) {
        openAreaSelect(context, type, title);
    }

    /**
     * A user's home page (/comm/personhome).
     */
    public static void openUserHome(String userId) {
        start(intent("com.lanvatia.commlib.user.view.activity.PersonalHomeActivity").putExtra("userId", userId));
    }

    public static void toUserHome(String userId) {
        openUserHome(userId);
    }

    /**
     * Ask a question (/question/put) under the given title.
     */
    public static void toPutQuestion(String title) {
        start(intent(QUESTION + "PutXiangZhiQuestionActivity").putExtra("title", title));
    }

    /**
     * The comments of a post (/comm/remarklist): its id, theme, author and area.
     */
    public static void openCommentList(String id, String themeAlias, String userId, String areacode) {
        start(intent("com.lanvatia.commlib.village.view.activity.RemarkListActivity").putExtra("id", id)
                .putExtra("themealias", themeAlias).putExtra("userid", userId).putExtra("rareacode", areacode));
    }

    /**
     * Invite users to answer a question (by message).
     */
    public static void openInvite(int tab, String type, String questionId) {
        start(intent("com.lanvatia.commlib.user.view.activity.InviteVipAccountActivity").putExtra("index", tab)
                .putExtra("type", type).putExtra("questionid", questionId));
    }

    /**
     * The main screen on the tab given (3: 问答).
     */
    public static void backToMain(int tab) {
        start(intent("com.lanvatia.wubacountry.yicun.view.activity.MainActivity").putExtra("pageidex", tab)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * The posts the user published (发布记录), e.g. after publishing.
     */
    public static void openUserPosts(String userId) {
        start(intent(KNOWALL + "BSTHomeActivity").putExtra("id", userId));
    }

    public static void openPublishResult(String userId) {
        openUserPosts(userId);
    }

    /**
     * The 百事通 board (/knownall/main), after a post of the area given was published.
     */
    public static void notifyPublished(String areacode) {
        start(intent(KNOWALL + "KnowallActivity"));
    }

    /**
     * Pick a place on the map (/address/map); the place comes back as a CarAddress event of the
     * given type (3: CarAddressThree), centred on the position given.
     */
    public static void openLocationPicker(Context context, int type, String title, String longitude, String latitude) {
        start(intent("com.lanvatia.wubacountry.yicun.view.activity.address.AddressMapActivity").putExtra("type", type)
                .putExtra("centertv", title).putExtra("longitude", longitude).putExtra("latitude", latitude));
    }

    /**
     * Ask a question of the given category (/question/put), the category fixed when hideCategory.
     */
    public static void openTopic(String classifyCode, boolean hideCategory) {
        start(intent(QUESTION + "PutXiangZhiQuestionActivity").putExtra("classfycode", classifyCode).putExtra("hideCategoty", hideCategory));
    }

    /**
     * The pictures handed in for a material, at the one tapped.
     */
    public static void openAttachments(int position, java.util.ArrayList<String> urls) {
        previewImages(position, urls);
    }

    /**
     * Pick a place on the map centred on the current position; it comes back as a CarAddress
     * event of the given type.
     */
    public static void openLocationPicker(Context context, int type, String title) {
        openLocationPicker(context, type, title, String.valueOf(com.lanvatia.nflib.api2.UserSession.position.longitude),
                String.valueOf(com.lanvatia.nflib.api2.UserSession.position.latitue));
    }

    public static void openLocationSelect(Context context, int type, String title) {
        openLocationPicker(context, type, title);
    }
}
