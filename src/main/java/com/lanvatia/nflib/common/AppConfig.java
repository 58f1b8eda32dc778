package com.lanvatia.nflib.common;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.utils.PreferenceHelper;

/**
 * app全局配置
 */

public class AppConfig {

    public static final int DEFAULT_FLAG = 1;
    public static final int RESULT_CODE_100001 = 100001;
    public static final int RESULT_CODE_100000 = 100000;
    public static final int RESULT_CODE_100002 = 100002;
    public static final int RESULT_CODE_100003 = 100003;
    public static final String MASTER_ZDX = "master_zdx";
    public static final String MASTER_ZGJ = "master_zgj";//总管家
    public static String selectedValue;
    public static String shareUrl;
    public static int selectedIndex;
    public static int selectedCount;
    public static String h5BaseUrl;
    private static String fallbackShareUrl;

    public static String getShareUrl() {
        if (APP_SOURCE.equals("android") || APP_SOURCE.equals("android_klh")) {
            return com.lanvatia.nflib.api2.ApiUrls.h5PagesHost + "h5/pages/invite/share.html?userid=" + com.lanvatia.nflib.api2.UserSession.getUserId() + "&areacode=" + PreferenceHelper.getInstance().getStringPref("home_town_code", com.lanvatia.nflib.api2.UserSession.getAreaId());
        }
        return fallbackShareUrl;
    }

    public static void setFallbackShareUrl(String url) {
        fallbackShareUrl = url;
    }

    public static final class PushSettings {
        public static final String NEW_MESSAGE_ACTION = "NEW_MESSAGE";

        public static final String PUSH_APP_KEY = "YOUR_PUSH_APP_KEY";

    }

    public static final String TOPNEWS_WZGL = "topnews_wzgl"; // 文章管理
    public static final String TOPNEWS_TTHLT = "topnews_tthlt"; //头条号
    public static final String TOPNEWS_FSGL = "topnews_fsgl";
    public static final String TOPNEWS_SETTING = "topnews_setting";

    public static final String MSGAUDIT_WZGL = "msgaudit_wzgl"; //文章管理
    public static final String MSGAUDIT_WTGL = "msgaudit_wtgl"; //问题管理
    public static final String MSGAUDIT_HDGL = "msgaudit_hdgl"; //活动管理
    public static final String MSGAUDIT_PYQGL = "msgaudit_pyqgl"; //朋友圈管理

    public static final String MASTER_YHGL = "master_yhgl"; //用户管理
    public static final String MASTER_SJGL = "master_sjgl"; //数据管理
    public static final String MASTER_ZZLT = "master_zzlt"; //自在聊天
    public static final String MASTER_YZGL = "master_yzgl"; //用章管理
    public static final String MASTER_BST = "master_bst"; //社区百事通
    public static final String MASTER_ZGZ = "master_zgz";



    public static final String APP_SOURCE = BaseApplication.getInstance().getString(R.string.app_source);


    public static class MessageTypes {
        public static String TYPE_1 = "1";
        public static String TYPE_3 = "3";
        public static String TYPE_5 = "5";
        public static String TYPE_10 = "10";
        public static String TYPE_2 = "2";
        public static String TYPE_11 = "11";
    }

    public static String pageType = "html";

    // 本村(社区),本乡镇(街道),本县(区),本市(本州)
    public static final String[] TOWN_LEVEL_NAMES = new String[]{"本村(社区)", "本乡镇(街道)", "本县(区)", "本市(本州)"};

    public static class StatusCodes {
        public static int STATE_NONE = -1;
        public static int STATE_ERROR = -2;
        public static int STATE_DEFAULT = 0;
        public static int STATE_1 = 1;
        public static int STATE_2 = 2;
        public static int STATE_3 = 3;
        public static int STATE_4 = 4;
        public static int STATE_5 = 5;
    }

    public interface ExtraKeys {
        public static final String EXTRA_TITLE = "title";
        public static final String EXTRA_COLUMN = "column";
        public static final String EXTRA_CHANNEL = "channel";
        public static final String EXTRA_AREA_CODE = "areaCode";
        public static final String EXTRA_COLUMN_ID = "columnId";
        public static final String EXTRA_COMMON_CMS = "commonCms";
        public static final String EXTRA_SHOW_RELEASE = "showRelease";
        public static final String EXTRA_AREA_CODE_LEVEL = "areaCodeLevel";
        public static final String EXTRA_FEATURE_TYPE = "featureType";
        public static final String EXTRA_LIMIT_AREA = "limitArea";
        public static final String EXTRA_HOT_MENU = "hot_menu";
        public static final String EXTRA_PHONE_RECORD = "phone_record";
        public static final String EXTRA_MENU_RECORD = "menu_record";
    }

    public class ItemTypes {
        public static final int ITEM_TYPE_0 = 0;
        public static final int ITEM_TYPE_1 = 1;
        public static final int ITEM_TYPE_2 = 2;
        public static final int ITEM_TYPE_3 = 3;
        public static final int ITEM_TYPE_4 = 4;
        public static final int ITEM_TYPE_5 = 5;
        public static final int ITEM_TYPE_6 = 6;
        public static final int ITEM_TYPE_7 = 7;
        public static final int ITEM_TYPE_8 = 8;
        public static final int ITEM_TYPE_9 = 9;
        public static final int ITEM_TYPE_10 = 10;
        public static final int ITEM_TYPE_11 = 11;
        public static final int ITEM_TYPE_12 = 12;
        public static final int ITEM_TYPE_13 = 13;

    }

    public static String getTypeLabel(String item_type) {

        switch (item_type) {
            case "cunli": // 百事通--政务
                return "百事通";
            case "weijiluntan":
                return "卫计论坛";
            case "cunyouxishi":
                return "村有喜事";
            case "yijianzhengji":
                return "意见征集";
            case "dangdaibiaominqing":
                return "党代表工作室";
            case "rendadaibiaominqing":
                return "人大代表工作室";
            case "zhexieweiyuanminqing":
                return "政协委员工作室";
            case "shequshouye":
                return "通知公告";
            case "zhiyuanzhe":
                return "志愿者";
            case "sannongfudao":
                return "三农辅导工作室";
            case "my_promise":
                return "党员承诺";
            case "xianfengluntan":
                return "群动态";
            case "baishitong":
                return "百事通";
            case "cunzhuangguihua":
                return "最美家乡";
            case "jianyanxiance":
                return "提建议";
            case "suggestion_feedback":
                return "意见反馈";
            case "xiaolongnvxinxiang":
                return "小龙女信箱";
            case "masses_voice":
                return "群众呼声";
            case "operating_activities":
                return "运营活动";
            case "help_poverty":
                return "精准扶贫";
            case "shizhangrexian":
                return "市长热线";
            case "question":
                return "问答";
            case "zhaogongzuo":
                return "找工作";
            case "zhaoduixiang":
                return "找对象";
            case "toutiaohao":
                return "头条号";
            case "newbuild":
                return "新建";
            case "expandbuild":
                return "改扩建";
            case "zhaogongjiang":
                return "找工匠";
            default:
                return "";

        }
    }

    /**
     * The user's own points applications, as the site's page.
     */
    public static String getApplyRecordUrl() {
        return com.lanvatia.nflib.api2.ApiUrls.h5BaseUrl + "party/integral/record.html?userid=" + com.lanvatia.nflib.api2.UserSession.getUserId();
    }

    /**
     * How many pictures a report (举报) may hold.
     */
    public static int maxImageCount = 9;

    /**
     * The kinds a post may be reported as until the server's list arrives (type "1": reports).
     */
    public static java.util.List<com.lanvatia.wubacountry.yellowpage.model.ReportBSTBean> getDefaultLabels(String type) {
        java.util.List<com.lanvatia.wubacountry.yellowpage.model.ReportBSTBean> labels = new java.util.ArrayList<>();
        String[] names = {"虚假信息", "违法违规", "广告营销", "其他"};
        for (int i = 0; i < names.length; i++) {
            com.lanvatia.wubacountry.yellowpage.model.ReportBSTBean label = new com.lanvatia.wubacountry.yellowpage.model.ReportBSTBean();
            label.lable = names[i];
            label.classify = String.valueOf(i + 1);
            labels.add(label);
        }
        return labels;
    }
}
