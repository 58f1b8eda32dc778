/*
 * Names the string keys under which user, area, party and manager settings are stored, most of
 * them passed to PreferenceHelper by UserSession, plus two builders for keys that embed a user id
 * and two int constants that are not keys. Only a constant's string value reaches the store, so
 * two constants with the same value address one entry.
 */
package com.lanvatia.nflib.api2;

public class PrefKeys {

    /**
     * Built at each call from the user id UserSession holds then, so a later login, logout or user
     * switch gets that user's own entry.
     */
    public static String liuliangKey() {
        // When no user id is stored, getUserId falls back to its "" default, so every call made
        // then produces the bare key "liuliang_".
        return "liuliang_" + UserSession.getUserId();  // 流量
    }
    /**
     * An entry written under one string is not found under another, so editing a value here leaves
     * entries saved under the old value unread; case counts too, as in "USERNAME".
     */
    public static final String SHORT_NUMBER = "short_number";  // 用户短号
    public static final String MOBILE = "mobile";  //  用户手机号
    public static final String PV_RECORD = "pv_record";

    public static final String SEARCH_RECORD = "search_record";

    public static final String AD_RECORD_ID = "ad_record_id";

    public static final String GUIDE_INDEX_NEW = "guide_index_new";

    public static final String HOME_TOWN_CODE = "home_town_code";
    public static final String HOME_TOWN_NAME = "home_town_name";
    public static final String HOME_TOWN_ID = "home_town_id";

    public static final String VILLAGE_SEARCH_RECORD = "village_search_record";

    public static final String PARTY_MEMBER_CERT = "dangyuanrenzhen";  // 党员认证
    /**
     * UserSession.getGlobalAreaId, getGlobalAreaName and getGlobalAreaCode read these three first
     * and, when an entry is missing, fall back to CITY_ID, CITY_NAME and CITY_CODE, then to the
     * defaultCity fields.
     */
    public static final String GLOBAL_AREA_ID = "globalAreaId";
    public static final String GLOBAL_AREA_NAME = "globalAreaName";
    public static final String GLOBAL_AREA_CODE = "globalAreacode";
    public static final String IS_LEADER = "isleader";//是否领导

    public static final String AREA_ID ="areaid" ;
    /**
     * UserSession.getPartnerText reads the literal "parter_areaname", which equals this value, so
     * both name one entry.
     */
    public static final String PARTER_AREA_NAME = "parter_areaname";
    public static final String PARTER_AREA_CODE = "parter_areacode";
    public static final String ACTIVE_VALUE = "activevalue";//活跃度value
    public static final String HRXZ_VCODE = "hrxzvcode";
    public static final String CADRE_ORG_NAME = "ganbuorgname";//干部组织名称
    public static final String CADRE_NAME = "ganbuname";//干部姓名
    public static final String CLOSED_SERVICE_ID = "CLOSEED_SERVICE_ID";

    public static final String LOCATION_CITY_ID = "location_city_id";

    public static final String WX_CODE = "wxcode";
    public static final String WEBSITE = "website";
    public static final String PACT_HOME_TOWN = "pact_home_town";
    public static final String WEB_AREA_CODE = "webareacode";

    public static final String IN_VILLAGE_CODE = "invillage_code";
    public static final String IN_VILLAGE_NAME = "invillage_name";

    public static final String ADDRESS = "address";  // 用户地址

    public static final String ONLINE_TYPE = "onlinetype";

    /**
     * UserSession.clearManagerInfo blanks these two but not MANAGER_AREA_TYPE or MANAGER_MARK, so
     * isManager keeps its answer after that call.
     */
    public static final String MANAGER_AREA_CODE = "manager_area_code";   //管理员区域Code
    public static final String MANAGER_AREA_NAME = "manager_area_name";   //管理员区域name
    public static final String MANAGER_AREA_TYPE = "manager_area_type";


    public static final String LOCATION_CITY_CODE = "location_city_code";

    public static final String USERNAME = "USERNAME";   //用户名

    public static final String CITY_NAME = "cityname";


    public static final String CITY_CODE = "citycode";
    /**
     * UserSession compares this entry with "1" exactly and uses "1" when it is missing, so
     * isVillageUser returns true for a missing entry.
     */
    public static final String IS_VILLAGE = "isvillage";   // 村用户
    public static final String HOME_IS_VILLAGE = "homeisvillage";

    public static final String WX_QR_CODE = "wxqrcode";
    public static final String ORG_RECORD = "org_record";
    public static final String SERVICE_STAFF = "fuwuyuan";   // 服务员
    public static final String ORG_CODE = "orgcode";

    public static final String ORG_ID = "orgid";
    public static final String CURRENT_CLOCK_GROUP_ID = "NOWCLOCKGROUPID";
    /**
     * Read with getBoolean and a false default, unlike the string entries around it;
     * MANAGER_PARTY_MARK, TOPNEWS_MARK and CONVENIENT_MARK are read the same way.
     */
    public static final String MANAGER_MARK = "manager_mark";   // 管理员权限
    public static final String APP_FILTER_AREA_NAME = "appfilterareaname";
    public static final String APP_FILTER_AREA_CODE = "appfilterareacode";
    public static final String CUNDANG_ZUZHI_AREA_CODE = "cundangzuzhi_areacode";
    public static final String VILLAGE_DOCTOR_AREA_NAME = "villagedoctor_area_name";
    public static final String VILLAGE_DOCTOR_AREA_CODE = "villagedoctor_area_code";
    public static final String CONVENIENT_AREA_NAME = "convenient_area_name";
    public static final String CONVENIENT_MARK = "convenient_mark";
    public static final String MANAGER_PARTY_MARK = "manager_party_mark";   // 党员管辖权限

    public static final String MANAGER_PARTY_AREA_CODE = "manager_party_area_code";
    public static final String MANAGER_PARTY_AREA_NAME = "manager_party_area_name";
    /**
     * Same strings as PARTY_BRANCH_NAME and PARTY_BRANCH_ID below, so each pair names one entry
     * and a write through either constant changes what the other reads.
     */
    public static final String USER_PARTY_BRANCH_NAME = "partyBranchname";
    public static final String USER_PARTY_BRANCH_ID = "partyBranchid";

    public static final String CONVENIENT_AREA_CODE = "convenient_area_code";

    private static final String FRIEND_COMMENT_CACHE = "friendcomentcache";//拼接用户id使用
    /**
     * Plain concatenation with no separator: user id "12" gives "friendcomentcache12", and a null
     * id gives "friendcomentcachenull".
     */
    public static String friendCommentCacheKey(String userId) {
        return FRIEND_COMMENT_CACHE + userId;
    }

    public static final String NEWS_AUTHOR = "newsauthor";

    public static final String COLLECTION_CANCEL = "CollectionCancel"; // 收藏的取消收藏数据存储
    public static final String PARTY_MEMBER_ID = "partymemberid"; // 党员Id
    public static final String PARTY_AREA_CODE = "partyAreacode";
    public static final String PARTY_CODE = "partyCode"; // 党建code
    public static final String PARTY_TYPE = "partyType"; // 党建type
    public static final String MANAGER_PARTY_ID = "manager_party_id"; // 党建ID
    public static final String MANAGER_PARTY_NAME = "manager_party_name"; // 党建name
    public static final String MANAGER_PARTY_CODE = "manager_party_code"; // 党建 Code
    public static final String PARTY_DECLARATION = "party_declaration"; // 党建申明

    public static final String CITY_ID = "cityid";
    public static final String PARTY_BRANCH_NAME = "partyBranchname";
    public static final String PARTY_BRANCH_ID = "partyBranchid";
    public static final String PARENT_PARTY_BRANCH_NAME = "parentPartyBranchname";
    public static final String PARENT_PARTY_BRANCH_ID = "parentPartyBranchid";
    public  static  final  String APP_VIEW_KEY="APPVIEW_KEY";
    public static final String GANBU_RECORD = "ganbu_record";
    public static final String TOPNEWS_MARK = "topnews_mark";
    public static final String TOPNEWS_AREA_CODE = "topnews_area_code";
    public static final String PARTER_USER_ID = "parteruserid";
    public static final String COMMONLY_USED ="commonly_used" ;  //常用应用
    public static final String VERIFY_NAME = "verifyname" ;
    /**
     * UserSession.setUserId writes here, and getUserId, on which isLoggedIn depends, falls back to
     * this entry whenever UserBean.id is empty.
     */
    public static final String USER_ID = "userid";  //用户id
    public static final String USER_ID_CARD = "useridcard";  //用户身份证ID
    /**
     * UserSession.setNickname and getNickname use this key too, so nickname and real name share
     * one stored value.
     */
    public static final String REAL_NAME = "realname";  //用户真实名字

    /**
     * Plain int values 0 and 1, not preference keys.
     */
    public static final int MODEL_DEFAULT = 0;  //默认
    public static final int MODEL_ALTERNATE = 1;  //另类
}
