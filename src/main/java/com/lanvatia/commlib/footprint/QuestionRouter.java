package com.lanvatia.commlib.footprint;

/**
 * Opens the question-and-answer screens and the screens reached from menus, banners and links. Screens are named by class name through
 * AppRouter.intent / AppRouter.start.
 */
public class QuestionRouter {
    /**
     * Screens of the module codes a grid menu may hold (ModuleKeys); declared first, as the blocks below add to them.
     */
    private static final java.util.Map<String, String> GRID_SCREENS = new java.util.HashMap<>();

    /**
     * Openers of the module codes whose screens need more than the title (the context and the item's
     * name are handed over).
     */
    private static final java.util.Map<String, java.util.function.BiConsumer<android.content.Context, String>> GRID_OPENERS = new java.util.HashMap<>();

    /**
     * An advert's or banner's link, in the app's web screen.
     */
    public static void openUrl(android.content.Context context, String url, String id) {
        com.lanvatia.nflib.common.AppRouter.openYicunUrl(url, "");
    }

    /**
     * The advert popup (AdPopFragment) over the current screen: its picture, title and the
     * resource it opens.
     */
    public static void openAd(androidx.fragment.app.FragmentActivity activity, String imgUrl, String infoId, String title) {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("imgUrl", imgUrl);
        args.putString("infoid", infoId);
        args.putString("title", title);
        try {
            androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory()
                    .instantiate(activity.getClassLoader(), "com.lanvatia.commlib.common.view.activity.AdPopFragment");
            fragment.setArguments(args);
            ((androidx.fragment.app.DialogFragment) fragment).show(activity.getSupportFragmentManager(), "ad");
        } catch (androidx.fragment.app.Fragment.InstantiationException e) {
            android.util.Log.w("QuestionRouter", "advert popup not in this build", e);
        }
    }

    /**
     * A banner's link, in the app's web screen.
     */
    public static void openBanner(android.content.Context context, String url, String title) {
        com.lanvatia.nflib.common.AppRouter.openYicunUrl(url, title);
    }

    /**
     * A link read from a QR code; any other text is shown.
     */
    public static void openLink(android.content.Context context, String link) {
        if (com.lanvatia.nflib.utils.StringUtils.isNetUrl(link)) {
            com.lanvatia.nflib.common.AppRouter.openLink(link);
        } else {
            com.lanvatia.nflib.utils.ToastUtils.show(context, link);
        }
    }

    /**
     * The publish page (通用发布页): what the user can publish, from the server's menu.
     */
    public static void startPublish(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.ReleaseCommonActivity"));
    }

    /**
     * The feed's settings: which columns it shows and from how wide an area.
     */
    public static void startSetting(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.DynamicSettingActivity"));
    }

    /**
     * All topics (话题).
     */
    public static void openTopicList(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.TopicListActivity"));
    }

    /**
     * Which columns the home feed shows.
     */
    public static void openMenuSetting(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.DynamicSettingActivity"));
    }

    /**
     * A page of the site, in the app's web screen.
     */
    public static void openWeb(android.content.Context context, String url, String title) {
        com.lanvatia.nflib.common.AppRouter.openYicunUrl(url, title);
    }

    /**
     * 签到打卡: the user's attendance groups (/comm/clockgroup).
     */
    public static void openClockMain() {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.signclock.view.activity.ClockGroupActivity"));
    }

    /**
     * The QR scanner (二维码扫描, TwoCodeActivity); its result goes to the activity under code 1.
     */
    public static void openScanPage(androidx.fragment.app.FragmentActivity activity) {
        com.lanvatia.nflib.common.AppRouter.startForResult(activity, com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.TwoCodeActivity"), 1);
    }

    /**
     * Publishing through a web form (e.g. the 串客 page).
     */
    public static void startPublish(android.content.Context context, String url, String id) {
        com.lanvatia.nflib.common.AppRouter.openYicunUrl(url, "");
    }
    /**
     * A one-line text editor (InputActivity); the text comes back as the "content" extra.
     */
    public static void openEditor(android.app.Activity activity, int requestCode, String title, String hint, String buttonText, boolean auto) {
        com.lanvatia.nflib.common.AppRouter.startForResult(activity, com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.InputActivity")
                .putExtra("title", title).putExtra("hint", hint).putExtra("btnTxt", buttonText).putExtra("auto", auto), requestCode);
    }

    /**
     * A page of this app's site, in the web viewer.
     */
    public static void openUrl(android.content.Context context, String url) {
        com.lanvatia.nflib.common.AppRouter.openYicunUrl(url, "");
    }
    /**
     * Dials the number (the dialer opens with it).
     */
    public static void callPhone(android.content.Context context, String phone) {
        com.lanvatia.nflib.common.AppRouter.start(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phone)));
    }
    /**
     * Shows an html text (user agreement, privacy policy) in the web viewer.
     */
    public static void openContentPage(android.content.Context context, String content, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.nflib.view.activity.WebThridUrlActivity").putExtra("url", content).putExtra("title", title));
    }
    /**
     * Leave a message on a board (a comment on its post).
     */
    public static void openLeaveMessage(android.app.Activity activity, String id, String title, String themeAlias) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.CommentPopupIndexActivity")
                .putExtra("articleId", id).putExtra("title", title).putExtra("themealias", themeAlias));
    }
    static {
        GRID_SCREENS.put(ModuleCodes.GERENZHONGXINSHEZHI, "com.lanvatia.wubacountry.yicun.view.activity.SettingActivity");
        GRID_SCREENS.put(ModuleCodes.GERENZHONGXINFABUJILU, "com.lanvatia.wubacountry.yicun.view.activity.MyPublishListActivity");
        GRID_SCREENS.put(ModuleCodes.GERENZHONGXINSHOUCANG, "com.lanvatia.wubacountry.yicun.view.activity.CollectionActivity");
        GRID_SCREENS.put(ModuleCodes.GERENZHONGXINXINSHOUYINDAO, "com.lanvatia.commlib.user.view.activity.NewUserMainGuideActivity");
        GRID_SCREENS.put(ModuleCodes.XINSHOUYINDAO, "com.lanvatia.commlib.user.view.activity.NewUserMainGuideActivity");
        GRID_SCREENS.put(ModuleCodes.XINSHOUYINDAO_CMS, "com.lanvatia.commlib.user.view.activity.UserGuideCmsActivity");
        GRID_SCREENS.put(ModuleCodes.GERENZHONGXINKEFUZHONGXIN, "com.lanvatia.wubacountry.yicun.view.activity.CompanyPhoneActivity");
        GRID_SCREENS.put(ModuleCodes.USER_KEFU_CENTER, "com.lanvatia.wubacountry.yicun.view.activity.CompanyPhoneActivity");
        GRID_SCREENS.put(ModuleCodes.GERENZHONGXINRENZHENGZHONGXIN, "com.lanvatia.commlib.authentication.view.activity.RealnameAuthenAct");
        GRID_SCREENS.put(ModuleCodes.GERENZHONGXINJIRENQING, "com.lanvatia.wubacountry.yicun.view.activity.FavorMainActivity");
        // 好友邀请: the app's share link (as the villagers' invitation shares it), with the invitation picture
        GRID_OPENERS.put(ModuleCodes.GERENZHONGXINHAOYOUYAOQING, (context, title) -> com.lanvatia.nflib.common.AppRouter.start(
                com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.InviteFriendsActivity").putExtra("url", com.lanvatia.nflib.api2.ApiUrls.appShareUrl())
                        .putExtra("title", title).putExtra("share_icon_id", com.lanvatia.nflib.common.ShareConfig.inviteImageRes)));
        GRID_OPENERS.put(ModuleCodes.GERENZHONGXINYIJIANFANKUI, (context, title) -> com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent(
                "com.lanvatia.commlib.user.view.activity.PutFriendsActivity").putExtra("themealias", "suggestion_feedback").putExtra("title", title)));
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.YONGHU_LURU, "com.lanvatia.commlib.user.view.activity.InputUserActivity");
        // 用户管理: the users of the area the manager manages
        GRID_OPENERS.put(ModuleCodes.YONGHUGUANLI, (context, title) -> com.lanvatia.commlib.account.navigator.AccountNavigator.openUserManage((android.app.Activity) context,
                com.lanvatia.nflib.utils.PreferenceHelper.getInstance().getStringPref(com.lanvatia.nflib.api2.PrefKeys.MANAGER_AREA_CODE, "")));
        GRID_OPENERS.put(ModuleCodes.GERENZHONGXINGERENZHUYE, (context, title) -> com.lanvatia.nflib.common.AppRouter.openUserHome(com.lanvatia.nflib.api2.UserSession.getUserId()));
    }

    /**
     * A rule text (e.g. of the activity index) in a dialog with its title.
     */
    public static void showRuleDialog(android.content.Context context, String content, String title) {
        new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(title).setMessage(content).setPositiveButton("知道了", null).show();
    }

    /**
     * The questions and answers (/question/main).
     */
    public static void openQuestion(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.question.view.activity.XiangZhiMainNewActivity"));
    }

    /**
     * The text input page; with auto set, a copied text holding the rule (e.g. "http") is offered for
     * pasting. The text comes back as "content" with the request code.
     */
    public static void startInputActivity(android.app.Activity activity, int requestCode, String title, String hint, String btnTxt, boolean auto, String rule) {
        android.os.Bundle list = new android.os.Bundle();
        list.putStringArrayList("rules", new java.util.ArrayList<>(java.util.Collections.singletonList(rule)));
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.InputActivity")
                .putExtra("title", title).putExtra("hint", hint).putExtra("btnTxt", btnTxt).putExtra("auto", auto)
                .putExtra("list", list).putExtra("rules", new String[]{rule}), requestCode);
    }

    static {
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.QUESTION, "com.lanvatia.commlib.question.view.activity.XiangZhiMainNewActivity");
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.LAJIAO_WENDA, "com.lanvatia.commlib.question.view.activity.XiangZhiMainNewActivity");
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.HELP_POVERTY, "com.lanvatia.poverty.view.activity.PoorMainNewActivity");
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.ZHENGXIEYUN, "com.lanvatia.wubacountry.zhengxiecloud.view.activity.ZhengXieOnlineActivity");
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.PARTY, "com.lanvatia.wubacountry.partymember.view.activity.PartyBuildMainWebActivity");
        GRID_SCREENS.put("baishitong", "com.lanvatia.commlib.knowall.view.activity.KnowallActivity");
        GRID_SCREENS.put("shehuizuzhi", "com.lanvatia.commlib.common.view.activity.SocialOrganizeActivity");
        GRID_SCREENS.put(ModuleCodes.WODESHENFEN, "com.lanvatia.commlib.common.view.activity.RolesActivity");
        GRID_SCREENS.put(ModuleCodes.YICUNYOUXUAN, "com.lanvatia.wubacountry.yicun.view.activity.YouZanWebViewActivity");
        GRID_SCREENS.put(ModuleCodes.HONGXINGYUN, "com.lanvatia.commlib.common.view.activity.HXYMainActivity");
        // 扫一扫: the scan comes back to the screen of the menu (request code 1), which opens its link
        GRID_OPENERS.put(ModuleCodes.GERENZHONGXINSAOYISAO, (context, title) -> com.lanvatia.nflib.common.AppRouter.startForResult(context,
                com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.TwoCodeActivity"), 1));
        // 打印机测试: the printer list, printing the item's name as its test text
        GRID_OPENERS.put(ModuleCodes.DAYINJICESHI, (context, title) -> com.lanvatia.nflib.common.AppRouter.start(
                com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.PrintActivity").putExtra("code", title)));
        // the find statistics (找工作/找工匠/找对象/找工程) of the area the manager manages
        for (String code : new String[]{ModuleCodes.ADMINZHAOGONGZUO, ModuleCodes.ADMINZHAOGONGJIANG, ModuleCodes.ADMINZHAODUIXIANG, ModuleCodes.ADMIN_ZHAOGONGCHENG}) {
            GRID_OPENERS.put(code, (context, title) -> com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent(
                    "com.lanvatia.commlib.common.view.activity." + (code.equals(ModuleCodes.ADMINZHAOGONGZUO) ? "FindJobStatisticActivity" : "FindStatisticActivity"))
                    .putExtra("region", com.lanvatia.nflib.utils.PreferenceHelper.getInstance().getStringPref(com.lanvatia.nflib.api2.PrefKeys.MANAGER_AREA_CODE, ""))
                    .putExtra("regionname", com.lanvatia.nflib.utils.PreferenceHelper.getInstance().getStringPref(com.lanvatia.nflib.api2.PrefKeys.MANAGER_AREA_NAME, ""))
                    .putExtra("themealias", code.substring("admin".length())).putExtra("title", title)));
        }
    }

    /**
     * A tapped item of a menu grid (services, my page, home): a link opens as a page, a module code
     * its screen, a theme page code (zhutiye_...) the theme page, any other code the module's page
     * of the site.
     */
    public static void openGridMenu(com.lanvatia.commlib.common.model.BaseTitleGridBean grid, android.content.Context context) {
        String code = grid.itemscode;
        if (com.lanvatia.nflib.utils.StringUtils.isNetUrl(code)) {
            com.lanvatia.nflib.common.AppRouter.openYicunUrl(code, grid.TitleName);
        } else if (GRID_SCREENS.containsKey(code)) {
            com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent(GRID_SCREENS.get(code)).putExtra("title", grid.TitleName));
        } else if (code.startsWith(ModuleCodes.ZHUTIYE)) {
            // a theme page (主题页): zhutiye_pyq_<theme> its posts, zhutiye_cms_<column> its articles
            com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.ZhuTiActivity").putExtra("params", code).putExtra("title", grid.TitleName));
        } else if (GRID_OPENERS.containsKey(code)) {
            GRID_OPENERS.get(code).accept(context, grid.TitleName);
        } else {
            com.lanvatia.nflib.common.AppRouter.openYicunUrl(modulePage(code), grid.TitleName);
        }
    }

    /**
     * The module's page of the site.
     */
    private static String modulePage(String code) {
        return com.lanvatia.nflib.api2.ApiUrls.h5BaseUrl + "pages/" + code + "/index.html";
    }

    /**
     * A scanned QR code: a link opens as a page, any other text is shown.
     */
    public static void handleScanResult(android.app.Activity activity, String result) {
        if (com.lanvatia.nflib.utils.StringUtils.isNetUrl(result)) {
            com.lanvatia.nflib.common.AppRouter.openYicunUrl(result, "");
        } else {
            com.lanvatia.nflib.utils.ToastUtils.show(activity, result);
        }
    }

    /**
     * The QR scanner; the scan comes back with request code 1 (result_type 1 and result_string).
     */
    public static void startCamera(android.app.Activity activity) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.TwoCodeActivity"), 1);
    }

    /**
     * The generic publish page: the publish menu of the area.
     */
    public static void openPublish(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.ReleaseCommonActivity"));
    }

    /**
     * The page of an advert (its link), in the app's web screen.
     */
    public static void openAdDetail(android.content.Context context, String url, String adId) {
        com.lanvatia.nflib.common.AppRouter.openWebView(url, "");
    }

    /**
     * Publish a video (视频发布).
     */
    public static void openVideoPublish(android.app.Activity activity, String id) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.PutVideoActivity").putExtra("id", id));
    }

    /**
     * Ask a question (/question/put).
     */
    public static void openQuestionPublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.question.view.activity.PutXiangZhiQuestionActivity").putExtra("title", title));
    }

    /**
     * Offer a service (找服务).
     */
    public static void openJiudaiPublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.knowall.view.activity.FindJiuDaiActivity").putExtra("title", title));
    }

    /**
     * Offer farm machinery (找农机).
     */
    public static void openFarmMachinePublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.knowall.view.activity.FindFarmRobotActivity").putExtra("title", title));
    }

    /**
     * Ask for help (寄人情): the gift ledger's entry screen.
     */
    public static void openHelpSeekingPublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.PutAccountingActivity").putExtra("title", title));
    }

    /**
     * The user's help requests, as the site's record page.
     */
    public static void openHelpSeekingRecord(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.openPublishRecord("jirenqing", com.lanvatia.nflib.api2.UserSession.getUserId(), title);
    }

    /**
     * After a video was published: back to the video home, which reloads.
     */
    public static void openAfterRelease(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.VideoHomeActivity")
                .addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP | android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * The feed (动态) tab of the main screen.
     */
    public static void openDynamic(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.wubacountry.yicun.view.activity.MainActivity")
                .putExtra("pageidex", 2).addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP | android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
    static {
        GRID_SCREENS.put(ModuleCodes.YICUNVIDEO, "com.lanvatia.commlib.common.view.activity.VideoHomeActivity");
        GRID_SCREENS.put(ModuleCodes.YICUNSHIPING, "com.lanvatia.commlib.common.view.activity.VideoHomeActivity");
    }

    static {
        GRID_OPENERS.put(ModuleCodes.WODEGONGZI, (context, title) -> openSalary(context));
    }

    /**
     * Choose one item of a dictionary (service items, need types); it comes back as "data" under
     * the request code.
     */
    public static void openServiceSelect(android.app.Activity activity, int requestCode, String type) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.ServiceItemActivity").putExtra("type", type), requestCode);
    }

    /**
     * Comment on the post handed over as a sticky FriendListBean (/comm/commentpopup).
     */
    public static void toComment(android.app.Activity activity, int position, String themeAlias) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.CommentPopupIndexActivity")
                .putExtra("position", position).putExtra("themealias", themeAlias));
    }

    /**
     * Reply to one comment of the post handed over as a sticky FriendListBean.
     */
    public static void toReply(android.app.Activity activity, int position, int commentPosition, String commentId, String themeAlias) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.CommentPopupIndexActivity")
                .putExtra("position", position).putExtra("commentposition", commentPosition).putExtra("mentionid", commentId).putExtra("themealias", themeAlias));
    }

    /**
     * The feed of one topic (/comm/beauty).
     */
    public static void openTopicDetail(android.app.Activity activity, String topicId) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.BeautyActivity").putExtra("topicId", topicId));
    }

    /**
     * Create a topic; it comes back as "topic" under the request code.
     */
    public static void toCreateTopic(android.app.Activity activity, int requestCode) {
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.village.view.activity.CreateTopicActivity"), requestCode);
    }

    /**
     * The text input page offering a copied text that holds one of the rules (e.g. "http"); the
     * text comes back as "content" with the request code.
     */
    public static void toInputDialog(android.app.Activity activity, int requestCode, String title, String hint, String btnTxt, boolean auto, String... rules) {
        android.os.Bundle list = new android.os.Bundle();
        list.putStringArrayList("rules", new java.util.ArrayList<>(java.util.Arrays.asList(rules)));
        activity.startActivityForResult(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.InputActivity")
                .putExtra("title", title).putExtra("hint", hint).putExtra("btnTxt", btnTxt).putExtra("auto", auto)
                .putExtra("list", list).putExtra("rules", rules), requestCode);
    }

    static {
        GRID_SCREENS.put(ModuleCodes.CUNYOUXISHI, "com.lanvatia.commlib.village.view.activity.VillageGoodThingsListActivity");
        GRID_SCREENS.put(ModuleCodes.SHEQUXISHI, "com.lanvatia.commlib.village.view.activity.VillageGoodThingsListActivity");
        GRID_SCREENS.put(ModuleCodes.CUNZHISHUPAIHANGBANG, "com.lanvatia.commlib.village.view.activity.CunZhiShuRankActivity");
        GRID_SCREENS.put(ModuleCodes.ADMINSHEQUBAODAO, "com.lanvatia.commlib.village.view.activity.CommunityRegisterActivity");
        GRID_SCREENS.put(ModuleCodes.ADMINRENWUTONGJI, "com.lanvatia.commlib.village.view.activity.TaskStaticsActivity");
        GRID_SCREENS.put(ModuleCodes.MINQINGGONGZUOSHI, "com.lanvatia.commlib.village.view.activity.SentimentsStudioActivity");
        GRID_SCREENS.put(ModuleCodes.MQGZS, "com.lanvatia.commlib.village.view.activity.SentimentsStudioActivity");
        GRID_SCREENS.put(ModuleCodes.SIWEIYITI, "com.lanvatia.commlib.village.view.activity.VillagerProcedureNewActivity");
        // 通知公告: the notices (theme shequshouye) of the user's area
        GRID_OPENERS.put(com.lanvatia.nflib.common.ModuleKeys.TONGZHI_GONGGAO, (context, title) -> com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent(
                "com.lanvatia.commlib.village.view.activity.FriendDataCmsViewActivity").putExtra("areacode", com.lanvatia.nflib.api2.UserSession.getAreaId()).putExtra("themealias", "shequshouye")));
    }

    /**
     * 我的工资: the user's ID number is verified first (认证身份), unless it is known; then the salary.
     */
    public static void openSalary(android.content.Context context) {
        if (com.lanvatia.nflib.utils.PreferenceHelper.getInstance().getStringPref("idnumber", "").isEmpty()) {
            com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.user.view.activity.ModyfyIdnumberActivity").putExtra("from", "salary"));
        } else {
            com.lanvatia.commlib.module.router.ModuleRouter.openSalary(context, "");
        }
    }

    static {
        GRID_SCREENS.put(ModuleCodes.CUNMINYISHI, "com.lanvatia.wubacountry.village.view.activity.VillagerProcedureActivity");
        GRID_SCREENS.put(ModuleCodes.ADMINCUNMINYISHI, "com.lanvatia.wubacountry.village.view.activity.MeetingManagerActivity");
        // 村务公开 of the managed area, as the party admin's home opens it
        GRID_OPENERS.put(ModuleCodes.ADMINCUNWUGONGKAI, (context, title) -> com.lanvatia.nflib.common.AppRouter.openVillagePage(com.lanvatia.nflib.api2.ApiUrls.buildVillageNoticeUrl(
                com.lanvatia.nflib.utils.PreferenceHelper.getInstance().getStringPref(com.lanvatia.nflib.api2.PrefKeys.MANAGER_AREA_CODE, "")), title));
    }

    static {
        GRID_SCREENS.put(ModuleCodes.HUODONGZHUANQU, "com.lanvatia.commlib.zone.view.activity.ActivityZoneActivity");
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.JIFEN_LURU, "com.lanvatia.commlib.party.view.activity.PartyIntegralInputActivity");
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.JIAFEN_SHENHE, "com.lanvatia.commlib.party.view.activity.PartyIntegralPlusAuditActivity");
    }

    static {
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.DANGYUAN_RENZHENG, "com.lanvatia.wubacountry.partymember.view.activity.PartyAuthenticationActivity");
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.DANGYUAN_DONGTAI, "com.lanvatia.wubacountry.partymember.view.activity.PartyTrandActivity");
    }

    static {
        GRID_SCREENS.put(ModuleCodes.ADMINPINKUNCUN, "com.lanvatia.poverty.view.activity.PovertyVillageListActivity");
        GRID_SCREENS.put(ModuleCodes.ADMINBANGFUDANWEI, "com.lanvatia.poverty.view.activity.OrgListActivity");
        GRID_SCREENS.put(ModuleCodes.ADMINBANGFUDONGTAI, "com.lanvatia.poverty.view.activity.RecordActivity");
        GRID_SCREENS.put(ModuleCodes.AIXINYIZHAN, "com.lanvatia.poverty.view.activity.LoveStateActivity");
    }

    /**
     * The helper's clock-in records of this month (驻村帮扶记录).
     */
    public static void openList() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.poverty.view.activity.InVillageMyListActivity")
                .putExtra("year", "" + now.get(java.util.Calendar.YEAR)).putExtra("month", "" + (now.get(java.util.Calendar.MONTH) + 1)));
    }

    static {
        // 五个到户: the visit home, whose dictionaries, columns and pages are named wugedaohu.
        GRID_SCREENS.put("wugedaohu", "com.lanvatia.commlib.visit.view.activity.VisitHomeActivity");
    }

    static {
        // 我的足迹: record a track (its history and the friends' ranking open from it)
        GRID_SCREENS.put(ModuleCodes.MYFOOTPRINT, "com.lanvatia.commlib.common.view.activity.FootPrintActivity");
    }

    private static android.content.Intent clock(String screen, String groupId) {
        return com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.signclock.view.activity." + screen).putExtra("groupId", groupId);
    }

    /**
     * Attendance approvals of a group (考勤审批).
     */
    public static void openApproval(android.content.Context context, String groupId) {
        com.lanvatia.nflib.common.AppRouter.start(clock("ClockVerifyActivity", groupId));
    }

    /**
     * Ask for leave (请假).
     */
    public static void openLeaveApply(android.app.Activity activity, String groupId, String region) {
        com.lanvatia.nflib.common.AppRouter.start(clock("ClockPutApplyActivity", groupId).putExtra("region", region));
    }

    /**
     * Ask for field work (外勤).
     */
    public static void openOutsideWork(android.app.Activity activity, String groupId, String region) {
        com.lanvatia.nflib.common.AppRouter.start(clock("ClockPutLeaveActivity", groupId).putExtra("region", region));
    }

    /**
     * Edit the text of the sign-in card (签到文字).
     */
    public static void openSignTextEdit(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.signclock.view.activity.ChangeSignTextActivity"));
    }

    /**
     * The user's clock records of a month in the states given, to make one up (补卡).
     */
    public static void openSupplyCard(android.app.Activity activity, String year, String month, String groupId, String clockState, String userId) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.signclock.view.activity.StatisticMonthListActivity")
                .putExtra("year", Integer.parseInt(year)).putExtra("month", Integer.parseInt(month)).putExtra("clockState", clockState)
                .putExtra("groupid", groupId).putExtra("userid", userId));
    }

    /**
     * Monthly and yearly statistics of a group.
     */
    public static void openYearStatistics(android.content.Context context, String groupId, String groupName, String year, String month) {
        com.lanvatia.nflib.common.AppRouter.start(clock("GroupStaisticMonthAndYearActivity", groupId).putExtra("groupName", groupName)
                .putExtra("year", year).putExtra("month", month));
    }

    /**
     * Clock in to a group (打卡).
     */
    public static void startClockIn(android.content.Context context, String groupId, String groupName) {
        com.lanvatia.nflib.common.AppRouter.start(clock("ClockMainActivity", groupId).putExtra("groupName", groupName));
    }

    /**
     * Manage a group's attendance (管理签到打卡).
     */
    public static void startGroupManager(android.content.Context context, String groupId, String groupName, String region) {
        com.lanvatia.nflib.common.AppRouter.start(clock("ClockManageIndexActivity", groupId).putExtra("groupName", groupName).putExtra("region", region));
    }

    /**
     * Clock in with a photo (签到拍照) for the record given, around the centre given.
     */
    public static void startClockRecord(android.content.Context context, com.lanvatia.commlib.signclock.model.ClockRecord record, String latitude, String longitude, long time) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.signclock.view.activity.SignUserPictureActivity")
                .putExtra("clockMode", record.clockMode).putExtra("type", record.type).putExtra("recorId", record.recorId)
                .putExtra("systime", time).putExtra("latitue", latitude).putExtra("longitude", longitude).putExtra("range", record.range));
    }
    static {
        GRID_SCREENS.put(ModuleCodes.GERENZHONGXINQIANDAO, "com.lanvatia.commlib.signclock.view.activity.SignMainActivity");
    }

    static {
        GRID_SCREENS.put(ModuleCodes.NONGSHIZAIXIAN, "com.lanvatia.commlib.question.view.activity.FarmWorkOnlineActivity");
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.ZHONGZHI_GUANKONG, "com.lanvatia.commlib.knowall.view.activity.ZhongZhiManagActivity");
    }

    private static final String QUESTION = "com.lanvatia.commlib.question.view.activity.";

    private static void open(android.app.Activity activity, android.content.Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            com.lanvatia.nflib.common.AppRouter.start(intent);
        }
    }

    private static android.content.Intent intent(String screen) {
        return com.lanvatia.nflib.common.AppRouter.intent(QUESTION + screen);
    }

    /**
     * One answer (/question/answerdetail).
     */
    public static void openAnswerDetail(android.app.Activity activity, String answerId) {
        com.lanvatia.nflib.common.AppRouter.start(intent("AnswerDetailsActivity").putExtra("answerId", answerId));
    }

    /**
     * A question with its answers (/question/detail).
     */
    public static void openQuestionDetail(android.app.Activity activity, String questionId) {
        com.lanvatia.nflib.common.AppRouter.start(intent("QuestionDetailsActivity").putExtra("questionId", questionId));
    }

    /**
     * 我要答题: the questions waiting for answers (/question/ranklist).
     */
    public static void openAnswerQuestion(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(intent("QuestionListRankActivity"));
    }

    /**
     * Answer the question given; the screen reports RESULT_OK once answered.
     */
    public static void openAnswerQuestion(android.app.Activity activity, String questionId, String title) {
        open(activity, intent("PutXiangZhiAnswerActivity").putExtra("fid", questionId).putExtra("replyTitle", title), 1);
    }

    public static void goAnswer(android.app.Activity activity, String questionId, String title) {
        openAnswerQuestion(activity, questionId, title);
    }

    /**
     * 热门榜 (/question/hot).
     */
    public static void openHotRank(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(intent("HotQeustionActivity"));
    }

    public static void openQuestionSearch(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(intent("SearchActivity"));
    }

    /**
     * 我的问答 on its tab: 0 answers, 1 questions, 2 collections.
     */
    public static void openMyQuestionNotes(android.app.Activity activity, int tab) {
        com.lanvatia.nflib.common.AppRouter.start(intent("MyQuestionActivity").putExtra("tab", tab));
    }

    /**
     * All answers (/question/answerlist) of a category (empty code: all).
     */
    public static void openAnswerList(android.app.Activity activity, String classifyName, String classifyCode) {
        com.lanvatia.nflib.common.AppRouter.start(intent("AnswertListRankActivity").putExtra("classifyname", classifyName)
                .putExtra("classifycode", classifyCode));
    }

    /**
     * Ask a question (/question/put).
     */
    public static void openAskQuestion(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(intent("PutXiangZhiQuestionActivity"));
    }

    public static void goAsk(android.app.Activity activity) {
        openAskQuestion(activity);
    }

    public static void toAskQuestion(android.app.Activity activity) {
        openAskQuestion(activity);
    }

    public static void openPraiseList(android.app.Activity activity, String id) {
        com.lanvatia.nflib.common.AppRouter.start(intent("PraiseListActivity").putExtra("id", id));
    }

    /**
     * Write a comment on a post of the theme given.
     */
    public static void openComment(android.app.Activity activity, String id, String themeAlias) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.CommentPopupIndexActivity")
                .putExtra("articleId", id).putExtra("themealias", themeAlias));
    }

    /**
     * A one-line input (a link): the text comes back as "content" with the request code given.
     */
    public static void openUrlInput(android.app.Activity activity, int requestCode, String title, String hint, String btnTxt,
            boolean auto, String rule) {
        open(activity, com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.InputActivity")
                .putExtra("title", title).putExtra("hint", hint).putExtra("btnTxt", btnTxt).putExtra("auto", auto)
                .putExtra("rules", new String[]{rule}), requestCode);
    }

    public static void showInputDialog(android.app.Activity activity, int requestCode, String title, String hint, String btnTxt,
            boolean auto, String rule) {
        openUrlInput(activity, requestCode, title, hint, btnTxt, auto, rule);
    }

    /**
     * 发布成功: invite others to answer the question just asked, or share it.
     */
    public static void shareQuestion(android.app.Activity activity, String id, String title, String content, String imageUrl) {
        com.lanvatia.nflib.common.AppRouter.start(intent("QuestionInviteActivity").putExtra("id", id).putExtra("title", title)
                .putExtra("content", content).putExtra("imageUrl", imageUrl));
    }

    /**
     * Keeps the question answered in the user's history (足迹) of answered questions.
     */
    public static void addFootprint(android.app.Activity activity, String questionId) {
        CacheHistoryManager.getInstance().saveRecord(questionId, 2);
    }

    static {
        GRID_SCREENS.put(ModuleCodes.SHUNFENGCHE, "com.lanvatia.commlib.car.view.activity.ShunFengCheListActivity");
        GRID_SCREENS.put(ModuleCodes.USER_RESUME, "com.lanvatia.commlib.resume.view.activity.ManageResumeActivity");
        GRID_SCREENS.put(ModuleCodes.USER_SHUNFC, "com.lanvatia.wubacountry.yicun.view.activity.car.CarReleaseMyActivity");
    }

    /**
     * A short notice over the current screen (a form's missing field).
     */
    public static void showTip(android.content.Context context, String tip) {
        com.lanvatia.nflib.utils.ToastUtils.show(context, tip);
    }

    public static void showMessage(android.content.Context context, String message) {
        showTip(context, message);
    }

    static {
        GRID_SCREENS.put(ModuleCodes.GERENZHONGXINBANSHIJILU, "com.lanvatia.wubacountry.dowork.view.activity.OrderListActivity");
        GRID_SCREENS.put(ModuleCodes.GERENZHONGXINRENWUZHONGXIN, "com.lanvatia.wubacountry.dowork.view.activity.MyTaskActivity");
        GRID_SCREENS.put(ModuleCodes.YIYANGJIAOJING, "com.lanvatia.commlib.dowork.view.activity.CityTrafficPoliceActivity");
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.GONGAN_JIAOJING, "com.lanvatia.commlib.dowork.view.activity.CityTrafficPoliceActivity");
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.HUANGYE_DITU, "com.lanvatia.wubacountry.yellowpage.view.activity.YelloActivity");
        GRID_SCREENS.put(com.lanvatia.nflib.common.ModuleKeys.TIANJIA_SHANGJIA, "com.lanvatia.wubacountry.yellowpage.view.activity.YelloPagePutActivity");
        for (String code : new String[]{ModuleCodes.WOYAOBANSHI, ModuleCodes.BANSHIDATING}) {
            // the affairs hall (办事大厅): the code's page of the site in the hall's web screen
            GRID_OPENERS.put(code, (context, title) -> com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent(
                    "com.lanvatia.wubacountry.dowork.view.activity.WorkMainWebActivity").putExtra("url", modulePage(code)).putExtra("title", title)));
        }
        for (String code : new String[]{ModuleCodes.ADMINBANSHITONGJI, ModuleCodes.BANSHITONGJI}) {
            // 办事统计 of the manager's area: its areas one level below it
            GRID_OPENERS.put(code, (context, title) -> {
                String area = com.lanvatia.nflib.utils.PreferenceHelper.getInstance().getStringPref(com.lanvatia.nflib.api2.PrefKeys.MANAGER_AREA_CODE, "");
                com.lanvatia.commlib.dowork.navigation.DoworkNavigator.openStatistic(context, com.lanvatia.nflib.utils.PreferenceHelper.getInstance().getStringPref(com.lanvatia.nflib.api2.PrefKeys.MANAGER_AREA_NAME, ""),
                        area, com.lanvatia.nflib.utils.StringUtils.getAreaLevel(area) + 1);
            });
        }
    }

    /**
     * A menu item whose code is "cms://<column>": that column's articles.
     */
    public static void openCms(String code) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.cms.view.activity.CmsListActivity")
                .putExtra("channel", code.substring("cms://".length())));
    }

    /**
     * A menu item by its code and name, as a tapped grid item.
     */
    public static void openMenu(android.content.Context context, String code, String name) {
        com.lanvatia.commlib.common.model.BaseTitleGridBean grid = new com.lanvatia.commlib.common.model.BaseTitleGridBean();
        grid.itemscode = code;
        grid.TitleName = name;
        openGridMenu(grid, context);
    }
}
