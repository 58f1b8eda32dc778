package com.lanvatia.commlib.account.navigator;

/**
 * Opens the account, profile and message screens. Screens are named by class name through
 * AppRouter.intent / AppRouter.start.
 */
public class AccountNavigator {
    /**
     * Register: the login screen, where a new mobile number signs up with its sms code.
     */
    public static void toRegister(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.openLogin();
    }

    /**
     * 评论点赞: comments and likes on the user's posts.
     */
    public static void openRemark(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.FriendsMessageListActivity").putExtra("butype", "remark"));
    }

    /**
     * @我的: posts that mention the user.
     */
    public static void openAtMe(android.content.Context context, String butype) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.AltMeMessageListActivity").putExtra("butype", butype));
    }

    /**
     * Messages of a kind: gf (official), sys (system notices).
     */
    public static void openMessage(android.content.Context context, String butype) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.MessageCenterListActivity").putExtra("butype", butype));
    }

    /**
     * A push the app was opened by: its type names the message list it belongs to.
     */
    public static void handlePush(String type, String id, String params) {
        if (type == null || type.isEmpty()) {
            return;
        }
        android.content.Context context = com.lanvatia.nflib.common.AppRouter.currentContext();
        if ("remark".equals(type)) {
            openRemark(context);
        } else if ("atme".equals(type)) {
            openAtMe(context, type);
        } else {
            openMessage(context, type);
        }
    }

    /**
     * A user's fans (type 1) or the users they follow (0), on their home page.
     */
    public static void openFansFollow(android.content.Context context, int type, String userId) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.PersonalHomeActivity")
                .putExtra("userId", userId).putExtra("type", type));
    }

    /**
     * A shortcut of the newbie guide: yueyang2 办事大厅, yueyang3 my profile, yueyang4 百事通 (people,
     * jobs, houses), yueyang5 feedback; the others (my village, local produce) the main screen.
     */
    public static void openGuideItem(android.content.Context context, String code) {
        switch (code) {
            case "yueyang2":
                com.lanvatia.commlib.footprint.QuestionRouter.openMenu(context, com.lanvatia.commlib.footprint.ModuleCodes.BANSHIDATING, "办事大厅");
                break;
            case "yueyang3":
                openUserInfo(context);
                break;
            case "yueyang4":
                com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.knowall.view.activity.KnowallActivity"));
                break;
            case "yueyang5":
                openPage(context, "suggestion_feedback");
                break;
            default:
                com.lanvatia.nflib.common.AppRouter.openMain();
        }
    }
    /**
     * The comments of a post, for managing them.
     */
    public static void openComments(android.content.Context context, String id, String title, String themeAlias) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.CommentManagerListActivity").putExtra("id", id).putExtra("title", title).putExtra("themealias", themeAlias));
    }
    /**
     * After entering a user on someone's behalf: the account and password to hand over.
     */
    public static void openInputSuccess(android.content.Context context, String phone, String pwd) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.InputSuccessActivity").putExtra("phone", phone).putExtra("pwd", pwd));
    }

    /**
     * 用户录入: enter a user on someone's behalf.
     */
    public static void openInputUser(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.InputUserActivity"));
    }

    /**
     * 用户管理: the users of my area.
     */
    public static void openUserManage(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.ManagerInfoUserActivity").putExtra("areacode", com.lanvatia.nflib.api2.UserSession.getAreaId()));
    }
    /**
     * 个人信息
     */
    public static void openUserInfo(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.UserBaseInfoActivity"));
    }
    /**
     * 设置密码 (isSet true) / 忘记密码.
     */
    public static void openPasswordSetting(android.content.Context context, boolean isSet) {
        openForgotPassword(context, isSet);
    }

    /**
     * 短号修改
     */
    public static void openShortNumber(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.ModifyShortnumberActivity"));
    }

    /**
     * 姓名修改
     */
    public static void openRealName(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.ModifyRealNameActivity"));
    }

    /**
     * 绑定微信
     */
    public static void openWechat(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.ModifyWeChatActivity"));
    }

    /**
     * 个人简介
     */
    public static void openUserProfile(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.ProfessionalActivity"));
    }

    /**
     * 绑定 / 修改手机号
     */
    public static void openPhone(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.ModifyMobileGuideActivity"));
    }
    /**
     * Publish to a theme (e.g. "suggestion_feedback" 意见反馈).
     */
    public static void openPage(android.content.Context context, String themeAlias) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.PutFriendsActivity").putExtra("themealias", themeAlias));
    }

    /**
     * After a feedback is published: 反馈成功.
     */
    public static void openFeedback(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.FeedbackSucActivity"));
    }
    /**
     * Bind a phone to the third-party (WeChat / QQ) account after its open id found no user.
     */
    public static void toThirdBind(android.content.Context context, java.util.Map<String, String> map) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.LoginThirdBindActivity").putExtra("wxMap", new java.util.HashMap<>(map)));
    }

    /**
     * After logging in: the main screen (/commapp/main).
     */
    public static void navigateAfterLogin(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.openMain();
    }

    /**
     * Forgot password (isSet false) / set a password (isSet true).
     */
    public static void openForgotPassword(android.content.Context context, boolean isSet) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.FindPassWdActivity").putExtra("isSet", isSet));
    }

    /**
     * Register: a new phone is registered by logging in with its sms code (/comm/login).
     */
    public static void openRegister(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.openLogin();
    }

    /**
     * Publish a party member's promise: the village post screen on the promise theme.
     */
    public static void openPromisePublish(android.app.Activity activity, String themealias, String id, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.PutVillageActivity").putExtra("themealias", themealias).putExtra("id", id).putExtra("title", title));
    }

    /**
     * Pick friends (提醒谁看): the fellow villagers, the picked ones coming back under the request code.
     */
    public static void openFriendSelect(android.app.Activity activity, int requestCode, String type) {
        try {
            activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.VillageFriendListActivity").putExtra("type", type), requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            android.util.Log.w("AccountNavigator", "screen not in this build", e);
        }
    }

    /**
     * The user's own account and profile.
     */
    public static void openAccount(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.UserBaseInfoActivity"));
    }

    /**
     * Management of one kind of information (type) in an area, e.g. 商家管理, 百事通管理.
     */
    public static void openManage(android.app.Activity activity, String type, String title, String areaCode, String themeAlias) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.ManagerInfoActivity")
                .putExtra("type", type).putExtra("title", title).putExtra("areacode", areaCode).putExtra("themealias", themeAlias));
    }

    /**
     * The list of one kind of information (type) to manage, e.g. 文章管理, 朋友圈管理.
     */
    public static void openManageList(android.app.Activity activity, String type, String title, String themeAlias) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.FriendInfosManagerListActivity")
                .putExtra("type", type).putExtra("title", title).putExtra("themealias", themeAlias));
    }

    /**
     * 用户管理: the users of an area.
     */
    public static void openUserManage(android.app.Activity activity, String areaCode) {
        activity.startActivity(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.ManagerInfoUserActivity").putExtra("areacode", areaCode));
    }

    /**
     * A message board (e.g. 小龙女信箱, themealias "suggestion_feedback") to write to.
     */
    public static void openMessageBoard(android.app.Activity activity, String themeAlias, String id, String title) {
        com.lanvatia.nflib.common.AppRouter.toFeedbackList(com.lanvatia.nflib.api2.UserSession.getNickname(), themeAlias, com.lanvatia.nflib.api2.UserSession.getUserId());
    }

    /**
     * Invite the officials and experts to answer a question.
     */
    public static void goInviteMember(android.app.Activity activity, String questionId) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.InviteVipAccountActivity")
                .putExtra("questionid", questionId).putExtra("index", 1));
    }

    /**
     * The official accounts of a group (groupcode) with one label (dicValue), e.g. the traffic
     * police on duty.
     */
    public static void open(android.content.Context context, String groupCode, String dicValue, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.VipAccountListActivity")
                .putExtra("groupcode", groupCode).putExtra("dicValue", dicValue).putExtra("title", title));
    }
}
