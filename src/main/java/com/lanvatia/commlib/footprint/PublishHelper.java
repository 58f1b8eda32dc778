/*
 * Routes publish-menu taps and answers permission questions from the current UserSession.
 * dispatchPublish reads a menu item's code and, for type 0, opens the matching publish screen or,
 * for type 1, the matching record list; any other type does nothing. The other static methods use
 * the session's MechanismBean list (group and area codes) and a partner user id stored in
 * PreferenceHelper. From these they decide whether the user may publish local or party content,
 * and for which area. The constants below are the values that dispatchPublish compares menu codes
 * against.
 */
package com.lanvatia.commlib.footprint;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.find.view.FindActivity;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.PublishUrls;
import com.lanvatia.nflib.api2.url.RecordUrls;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.GroupCodes;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

public class PublishHelper {
    /**
     * A menu code that equals none of these and has no "findfabu_" prefix leads to no navigation
     * for either type.
     */
    public static final String hometownCode = "zuimeijiaxiangfabu"; //最美家乡
    public static final String helpSeekingCode = "jirenqingfabu"; //寄人情
    public static final String deathNoticeCode = "baishitongfabu"; //白事通
    public static final String groupActivityCode = "qundongtaifabu";//群动态
    public static final String suggestionCode = "tiyijianfabu";//提议建
    public static final String partyPromiseCode = "dangyuanchengnuofabu";//党员承诺
    public static final String announcementCode = "tongzhigonggaofabu";//通知公告
    public static final String villageAffairsCode = "cunwugongkaifabu";//村务公开
    public static final String jobCode = "zhaogongzuofabu";//找工作
    public static final String matchmakingCode = "zhaoduixiangfabu";//找对象
    /**
     * Unlike its neighbours, this value has no "fabu" suffix, so a menu code must be exactly
     * "zhaogongjiang" to match.
     */
    public static final String awardCode = "zhaogongjiang";//找工匠
    public static final String hitchhikeCode = "shunfengchefabu";//顺风车
    public static final String nearbyShopCode = "zhoubianshangjiafabu";//周边商家
    public static final String assetCode = "zichanziyuanfabu";//资产资源
    public static final String villagerOpinionCode = "cunminyishifabu";//村民议事
    public static final String garbageQaCode = "lajiaowendafabu";//垃圾问答
    public static final String resumeCode = "jianlifabu";//简历
    public static final String partyAffairsCode = "dangwugongkaifabu";//党务公开
    public static final String orgLifeCode = "zuzhishenghuofabu";//组织生活发布
    public static final String villageGameCode = "cunyouxishifabu";//村游戏室
    public static final String civilAffairsCode = "minqinggongzuoshifabu";//民情工作室
    public static final String pairHelpVisitCode = "jieduibangfuzoufangfabu";//结对帮扶走访
    public static final String residentWorkLogCode = "zhucungongzuorizhifabu";//驻村工作日志
    public static final String loveNeedCode = "aixinxuqiufabu";//爱心需求
    public static final String bloodPressureCode = "liangxueyizuofabu";//两学一做发布

    /**
     * menu.code must be non-null because startsWith is called on it first. Codes with the
     * "findfabu_" prefix skip both type switches and open FindActivity whatever the type.
     */
    public static final void dispatchPublish(Activity activity, ConfigMenu.ListBean menu, int type) {
        String code = menu.code;
        // Only the part after the first underscore is kept. "findfabu_abc" becomes "find_abc" and
        // "findfabu_a_b" becomes "find_a". "findfabu_" splits to one element because trailing
        // empty strings are dropped, so nothing opens.
        if (code.startsWith("findfabu_")) {
            String[] str = code.split("_");
            if (str.length > 1) {
                Intent in = new Intent(activity, FindActivity.class);
                in.putExtra("title", "发布");
                in.putExtra("code", "find_" + str[1]);
                activity.startActivity(in);
            }
            return;
        }

        // Type 0 opens a publish screen. groupActivityCode, hometownCode and suggestionCode first
        // require a hometown code, and garbageQaCode requires an area id. If that value is
        // missing, the area picker opens instead and the method returns without publishing.
        if (type == 0) {
            switch (code) {
                case deathNoticeCode:  //白事通
                    PhoneCaller.openFuneralPublish(activity, "3", false, menu.name);
                    break;
                case groupActivityCode: //群动态
                    if (StringUtils.isEmpty(UserSession.getHomeTownCode())) {
                        AppRouter.openAreaSelect(activity, "HomeTown", "选择家乡");
                        return;
                    }
                    AppRouter.openPostPublish("xianfengluntan", menu.name);//群动态
                    break;
                case hometownCode: //最美家乡
                    if (StringUtils.isEmpty(UserSession.getHomeTownCode())) {
                        AppRouter.openAreaSelect(activity, "HomeTown", "选择家乡");
                        return;
                    }
                    AppRouter.openHometownPublish(activity, menu.name);
                    break;
                case helpSeekingCode:  //寄人情 求助发布
                    QuestionRouter.openHelpSeekingPublish(activity, menu.name);
                    break;
                case suggestionCode:   //提议建
                    if (StringUtils.isEmpty(UserSession.getHomeTownCode())) {
                        AppRouter.openAreaSelect(activity, "HomeTown", "选择家乡");
                        return;
                    }
                    AppRouter.openSuggestionPublish(menu.name);
                    break;
                case partyPromiseCode:  //党员承诺
                    com.lanvatia.commlib.account.navigator.AccountNavigator.openPromisePublish(activity, "my_promise", "", menu.name);
                    break;
                case announcementCode:  //通知公告
                    AppRouter.openNoticePublish("", menu.name);//公告
                    break;
                case villageAffairsCode:  //村务公开
                    // Unlike partyAffairsCode and bloodPressureCode below, this passes
                    // ApiUrls.websiteCode without the "cunlifx" substitution.
                    com.lanvatia.commlib.module.router.ModuleRouter.openColumnPublish(activity, "获取栏目", ApiUrls.websiteCode, "cunwugk");
                    break;
                case jobCode: //找工作
                    PhoneCaller.openJobPublish(activity, menu.name);
                    break;
                case matchmakingCode: //找对象
                    PhoneCaller.openMatchmakingPublish(activity, menu.name);
                    break;
                // residentWorkLogCode, orgLifeCode, pairHelpVisitCode and loveNeedCode have empty
                // cases, so under type 0 they open nothing.
                case residentWorkLogCode: //驻村工作日志
                    break;
                case awardCode: //找工匠
                    PhoneCaller.openCraftsmanPublish(activity, menu.name);
                    break;
                case hitchhikeCode: //顺风车
                    com.lanvatia.commlib.carpool.common.LocationPickerLauncher.openCarpoolPublish(activity, menu.name);
                    break;
                case nearbyShopCode:  //周边营业
                    com.lanvatia.commlib.life.helper.TimePickerHelper.openShopPublish(activity, "", menu.name);
                    break;
                case garbageQaCode:
                    if (StringUtils.isEmpty(UserSession.getAreaId())) {
                        AppRouter.openAreaSelect(activity, "SelectArea", "选择地区");
                        return;
                    }
                    QuestionRouter.openQuestionPublish(activity, menu.name);
                    break;
                case assetCode:  //资产资源
                    com.lanvatia.commlib.module.router.ModuleRouter.openAssetPublish(activity, menu.name);
                    break;
                case villagerOpinionCode: // 村民议事
                    AppRouter.openVillagerDiscussPublish(menu.name);
                    break;
                case resumeCode: // 简历
                    AppRouter.openResumePublish(menu.name);
                    break;
                case partyAffairsCode: // 党务公开
                    // Falls back in order: the manager_party_area_code preference, then
                    // partyAreacode, then the session area id. Each later step runs only when the
                    // previous value is null or empty.
                    String partyAreaCode = PreferenceHelper.getInstance().getStringPref("manager_party_area_code", "");
                    if (TextUtils.isEmpty(partyAreaCode)) {
                        partyAreaCode = PreferenceHelper.getInstance().getStringPref("partyAreacode", "");
                    }
                    if (TextUtils.isEmpty(partyAreaCode)) {
                        partyAreaCode = UserSession.getAreaId();
                    }
                    // When websiteCode is "cunlifx", ApiUrls.systemType is sent in its place.
                    com.lanvatia.commlib.module.router.ModuleRouter.openAreaColumnPublish(activity, "获取栏目", ApiUrls.websiteCode.equals("cunlifx") ? ApiUrls.systemType : ApiUrls.websiteCode, "dangwugongkai", partyAreaCode);
                    break;
                case villageGameCode: //村游戏室
                    com.lanvatia.commlib.module.router.ModuleRouter.openVillageGamePublish(activity, menu.name);
                    break;
                case civilAffairsCode: // 民情工作室
                    AppRouter.openPostPublish("minqing", menu.name);//民情
                    break;
                case bloodPressureCode: // 两学一做
                    com.lanvatia.commlib.module.router.ModuleRouter.openColumnPublish(activity, "获取栏目", ApiUrls.websiteCode.equals("cunlifx") ? ApiUrls.systemType : ApiUrls.websiteCode, "liangxueyizuo");
                    break;
                case "release_video": //视频
                    // Video publishing needs a login; otherwise only the login screen opens.
                    if (!UserSession.isLoggedIn()) {
                        AppRouter.openLogin();
                        return;
                    }
                    QuestionRouter.openVideoPublish(activity, "");
                    break;
                case "zhaojiudaifabu":
                    QuestionRouter.openJiudaiPublish(activity, menu.name);
                    break;
                case "zhaonongjifabu"://找农机
                    QuestionRouter.openFarmMachinePublish(activity, menu.name);
                    break;
                case orgLifeCode: //组织生活
                    break;
                case pairHelpVisitCode: // 结对帮扶走访
                    break;
                case loveNeedCode: // 爱心需求
                    break;
            }
        } else if (type == 1) {
            // Only the suggestion record uses the nickname.
            String nickname = UserSession.getNickname();
            String account = UserSession.getUserId();

            // Type 1 first maps the code to a local index t, then a second switch opens the record
            // list for t; the numbers have no meaning outside this method. A code with no case
            // keeps t at -1, which matches no case, so nothing opens. For example, hitchhikeCode
            // gives 11, which opens the carpool record list.
            int t = -1;
            switch (code) {
                case hitchhikeCode: //顺风车
                    t = 11;
                    break;
                case nearbyShopCode://周边商家
                    t = 12;
                    break;
                case resumeCode://简历
                    t = 15;
                    break;
                // This literal equals residentWorkLogCode's value, so that constant maps to 22.
                case "zhucungongzuorizhifabu": //驻村工作日志
                    t = 22;
                    break;
                case partyAffairsCode:
                    t = 16;//党务公开
                    break;
                case orgLifeCode:
                    t = 17;//组织生活
                    break;
                case villageGameCode:
                    t = 18;//村游戏室
                    break;
                case civilAffairsCode://民情工作室
                    t = 19;
                    break;
                case bloodPressureCode://两学一做
                    t = 20;
                    break;
                case helpSeekingCode: //寄人情
                    t = 1;
                    break;
                case deathNoticeCode: //白事通
                    t = 2;
                    break;
                case groupActivityCode: //群动态
                    t = 3;
                    break;
                case suggestionCode://提议建
                    t = 4;
                    break;
                case partyPromiseCode:// 党员承诺
                    t = 5;
                    break;
                case announcementCode:// 通知公告
                    t = 6;
                    break;
                case villageAffairsCode://村务公开
                    t = 7;
                    break;
                case assetCode://资产资源
                    t = 13;
                    break;
                case matchmakingCode: //找对象
                    t = 9;
                    break;
                case jobCode://找工作
                    t = 8;
                    break;
                case awardCode:// 找工匠
                    t = 10;
                    break;
                case garbageQaCode://垃圾问答
                    t = 14;
                    break;
                case pairHelpVisitCode:// 结对帮扶走访
                    t = 21;
                    break;
                case hometownCode:// 美丽乡村
                    t = 0;
                    break;
                case "release_video": //视频
                    t = 24;
                    break;
                case loveNeedCode: //爱心需求
                    t = 23;
                    break;
            }

            switch (t) {
                case 0://美丽乡村
                    AppRouter.openPublishRecord("cunzhuangguihua", account, menu.name);
                    break;
                case 1://寄人情
                    QuestionRouter.openHelpSeekingRecord(activity, menu.name);
                    break;
                case 2://白事通
                    PhoneCaller.openFuneralRecord(activity, menu.name);
                    break;
                case 3://群动态
                    AppRouter.openPublishRecord("xianfengluntan", account, menu.name);
                    break;
                case 4://提议建
                    AppRouter.openSuggestionRecord(nickname, "jianyanxiance", account, menu.name);
                    break;
                case 5://党员承诺
                    AppRouter.openPublishRecord("my_promise", account, menu.name);
                    break;
                case 6://通知公告
                    AppRouter.openPublishRecord("shequshouye", account, menu.name);
                    break;
                case 7://村务公开
                    // Indexes 7, 13 and 16 open generated record URLs through openYicunUrl rather
                    // than a native record screen.
                    AppRouter.openYicunUrl(PublishUrls.villageAffairsRecordUrl(account, menu.name), "发布记录");
                    break;
                case 8://求职招聘
                    AppRouter.openPublishRecord("zhaogongzuo", account, menu.name);
                    break;
                case 9://婚恋
                    AppRouter.openPublishRecord("zhaoduixiang", account, menu.name);
                    break;
                case 10://找工匠
                    AppRouter.openPublishRecord("zhaogongjiang", account, menu.name);
                    break;
                case 11: //顺风车
                    com.lanvatia.commlib.carpool.common.LocationPickerLauncher.openCarpoolRecord(activity, menu.name);
                    break;
                case 12://周边商家
                    AppRouter.openLink(PublishUrls.nearbyShopUrl(UserSession.getUserId(), "", ""));
                    break;
                case 13://资产资源
                    AppRouter.openYicunUrl(PublishUrls.assetRecordUrl(account, menu.name), "发布记录");
                    break;
                case 14://村民问答
                    AppRouter.openQuestionRecord(account, menu.name);
                    break;
                case 15://简历
                    AppRouter.openResumeRecord(menu.name);
                    break;
                case 16://党务公开
                    AppRouter.openYicunUrl(RecordUrls.partyAffairsRecordUrl(account, menu.name), "发布记录");
                    break;
                // Indexes 17, 21, 22 and 23 are assigned above but open nothing.
                case 17://组织生活
                    break;
                case 18://村游戏室
                    com.lanvatia.commlib.module.router.ModuleRouter.openVillageGameRecord(activity, menu.name);
                    break;
                case 19://民情工作室
                    AppRouter.openCivilRecord(true, menu.name);
                    break;
                case 20://两学一做
                    // This record link gets an empty title, while 7, 13 and 16 pass "发布记录".
                    AppRouter.openYicunUrl(RecordUrls.studyRecordUrl(account, menu.name), "");
                    break;
                case 21: // 结对帮扶走访
                    break;
                case 22: //驻村工作日志
                    break;
                case 23: // 爱心需求
                    break;
                // Index 24 (release_video) opens the same "cunzhuangguihua" record list as index 0
                // (hometownCode).
                case 24:
                    AppRouter.openPublishRecord("cunzhuangguihua", account, menu.name);
                    break;

            }


        }

    }


    /**
     * 有本地区的权限
     */
    public static boolean hasLocalOrgPermission() {
        // True when some mechanism passes both tests. Area test: its area code equals the session
        // area id, or one of the codes getAreaCodeByLevel derives from it for levels 1 to 4. Group
        // test: one of seven codes, including jianyanxiance and rendadaibiao, which
        // isVillageOrgGroup does not accept. A null or empty list gives false; otherwise the
        // session area id must be non-null, since equals is called on it.
        List<MechanismBean> l = UserSession.getMechanismList();
        if (l == null || l.size() == 0) {
            return false;
        }
        String areacode = UserSession.getAreaId();
        String data;
        for (MechanismBean type : l) {
            data = type.getGroupcode();
            if ((areacode.equals(type.getAreacode()) || StringUtils.getAreaCodeByLevel(areacode, 1).equals(type.getAreacode())
                    || StringUtils.getAreaCodeByLevel(areacode, 2).equals(type.getAreacode()) || StringUtils.getAreaCodeByLevel(areacode, 3).equals(type.getAreacode())
                    || StringUtils.getAreaCodeByLevel(areacode, 4).equals(type.getAreacode()))
                    && ("cundangzuzhi".equals(data) || "yishihui".equals(data) || "jianduweiyuanhui".equals(data)
                    || "cunweihui".equals(data) || "jianyanxiance".equals(data) || "rendadaibiao".equals(data)
                    || "bianminfuwuyuan".equals(data)))
                return true;
        }
        return false;
    }

    /**
     * True when any mechanism's group code is exactly "dangzuzhiAdmin". The literal is on the left
     * of equals, so null group codes simply do not match. A null or empty list gives false.
     */
    public static boolean isPartyAdmin() {
        List<MechanismBean> l = UserSession.getMechanismList();
        if (l == null || l.size() == 0) {
            return false;
        }
        for (MechanismBean type : l) {
            if ("dangzuzhiAdmin".equals(type.getGroupcode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取可发布党务的地区码
     */
    public static String getPublishAreaCode() {
        // Tries three sources in order and returns the first non-empty area code. First, a
        // mechanism whose group code equals GroupCodes.CODES[5]. Second, the stored
        // parter_areacode, when the stored parteruserid equals the session user id. Third, a
        // mechanism accepted by isVillageOrgGroup. Every group code in the list must be non-null,
        // because the first loop calls equals on it.
        List<MechanismBean> mechanismBeanList = UserSession.getMechanismList();
        String areaCode = "";
        // 首先 查询指定党务角色所在的地区
        if (mechanismBeanList != null && mechanismBeanList.size() > 0) {
            for (MechanismBean bean : mechanismBeanList) {
                if (bean.getGroupcode().equals(GroupCodes.CODES[5])) {
                    areaCode = bean.getAreacode();
                    if (!TextUtils.isEmpty(areaCode)) {
                        return areaCode;
                    }
                }
            }
        }
        // 其次 查询是否是陪同登录账号
        if (PreferenceHelper.getInstance().getStringPref("parteruserid", "").equals(UserSession.getUserId())) {
            areaCode = PreferenceHelper.getInstance().getStringPref("parter_areacode", "");
            if (!TextUtils.isEmpty(areaCode)) {
                return areaCode;
            }
        }

        // 再次 查询是否有村级组织角色存在
        if (mechanismBeanList != null && mechanismBeanList.size() > 0) {
            for (MechanismBean bean : mechanismBeanList) {
                if (isVillageOrgGroup(bean)) {
                    areaCode = bean.getAreacode();
                    if (!TextUtils.isEmpty(areaCode)) {
                        return areaCode;
                    }
                }
            }
        }

        // Reached when no source gave a non-empty code. The result is the last value read, so it
        // is empty or null; for example, it is null when the only CODES[5] mechanism has a null
        // area code and no later step assigns.
        return areaCode;
    }

    /**
     * Each literal is on the left of equals, so a null group code returns false instead of
     * throwing.
     */
    private static boolean isVillageOrgGroup(MechanismBean bean) {
        return ("cundangzuzhi".equals(bean.getGroupcode())
                || "yishihui".equals(bean.getGroupcode())
                || "jianduweiyuanhui".equals(bean.getGroupcode())
                || "cunweihui".equals(bean.getGroupcode())
                || "bianminfuwuyuan".equals(bean.getGroupcode()));
    }

    /**
     * 判断是否是陪同登录人员
     */
    public static boolean isParterUser() {
        // Same comparison as the second step of getPublishAreaCode. When no partner id is stored,
        // the default "" is compared, which matches only an empty user id.
        return PreferenceHelper.getInstance().getStringPref("parteruserid", "").equals(UserSession.getUserId());
    }

    /**
     * 是否有党务相关权限
     */
    public static boolean hasPartyRole() {
        // Follows the first two steps of getPublishAreaCode but needs no area code: a CODES[5]
        // mechanism or a partner login is enough, and village roles are not considered. Group
        // codes must be non-null here too.
        List<MechanismBean> mechanismBeanList = UserSession.getMechanismList();
        // 首先 查询指定党务角色
        if (mechanismBeanList != null && mechanismBeanList.size() > 0) {
            for (MechanismBean bean : mechanismBeanList) {
                if (bean.getGroupcode().equals(GroupCodes.CODES[5])) {
                    return true;
                }
            }
        }
        // 其次 查询是否是陪同登录账号
        if (PreferenceHelper.getInstance().getStringPref("parteruserid", "").equals(UserSession.getUserId())) {
            return true;
        }

        return false;
    }

}
