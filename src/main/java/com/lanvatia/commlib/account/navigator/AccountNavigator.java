package com.lanvatia.commlib.account.navigator;

/**
 * Opens the account, profile and message screens. Screens are named by class name through
 * AppRouter.intent / AppRouter.start; each part adds its methods in its own section below.
 */
public class AccountNavigator {
    // ---- P02 ----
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
    // ---- /P02 ----

    // ---- P03 ----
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
    // ---- /P03 ----

    // ---- P04 ----
    // ---- /P04 ----

    // ---- P05 ----
    /**
     * Publish a party member's promise: the village post screen on the promise theme.
     */
    public static void openPromisePublish(android.app.Activity activity, String themealias, String id, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.PutVillageActivity").putExtra("themealias", themealias).putExtra("id", id).putExtra("title", title));
    }
    // ---- /P05 ----

    // ---- P06 ----
    /**
     * The user's own account and profile.
     */
    public static void openAccount(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.UserBaseInfoActivity"));
    }
    // ---- /P06 ----

    // ---- P07 ----
    // ---- /P07 ----

    // ---- P08 ----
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
    /**
     * Invite the officials and experts to answer a question.
     */
    public static void goInviteMember(android.app.Activity activity, String questionId) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.InviteVipAccountActivity")
                .putExtra("questionid", questionId).putExtra("index", 1));
    }
    // ---- /P13 ----

    // ---- P14 ----
    // ---- /P14 ----

    // ---- P15 ----
    // ---- /P15 ----
}
