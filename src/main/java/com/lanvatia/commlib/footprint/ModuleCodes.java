/*
 * Gathers string constants for module codes in one place, so callers compare against or pass these
 * values rather than literals; the class has no behavior. Values are matched as exact strings and
 * case matters: most are lower case, but "HomeTown", "SelectArea" and "assetBST" are mixed case.
 * Several pairs of constants hold identical values, so a comparison by value cannot tell them
 * apart. These are compile-time constants that Java inlines into calling code, so changing a value
 * requires recompiling every caller that uses it.
 */
package com.lanvatia.commlib.footprint;

/**
 * 描述：这里放的是各个模块的 code  都从这里面取！！！！
 */
public class ModuleCodes {
    public static final String ADMIN_ZHAOGONGCHENG = "adminzhaogongcheng";
    public static final String WEISHENGSHI = "weishengshi";
    /**
     * Holds the same string as ZHAOGONGZUO, so equals treats the two as one code, and a switch
     * using both as case labels would not compile.
     */
    public static final String ZHAOGONGZUO_2 = "zhaogongzuo";
    public static final String BENCUNJIANJIE = "bencunjianjie";
    public static final String SHIZHANGREXIAN = "shizhangrexian";
    /**
     * Same value as ZHAODUIXIANG; the two constants are interchangeable wherever codes are
     * compared by value.
     */
    public static final String ZHAODUIXIANG_2 = "zhaoduixiang";
    public static final String HAOKAN = "haokan";
    public static final String CLOCKMAIN = "clockmain";
    /**
     * Same value as ZHAOGONGJIANG; the two constants are interchangeable wherever codes are
     * compared by value.
     */
    public static final String ZHAOGONGJIANG_2 = "zhaogongjiang";
    public static final String SHEQUJIANJIE = "shequjianjie";
    public static final String AIXINYIZHAN = "aixinyizhan";
    /**
     * Differs from ADMINBANSHITONGJI only by the prefix, so each needs an exact match and neither
     * value is a substring test away from the other in equals checks.
     */
    public static final String BANSHITONGJI = "banshitongji";
    public static final String JINGZHUNFUPIN = "jingzhunfupin";
    public static final String NONGSHIZAIXIAN = "nongshizaixian";
    public static final String GERENZHONGXINRENWUZHONGXIN = "gerenzhongxinrenwuzhongxin";
    public static final String JICENGDANGJIAN = "jicengdangjian";
    public static final String YIYANGJIAOJING = "yiyangjiaojing";
    public static final String GERENZHONGXINJIANKANGXINXI = "gerenzhongxinjiankangxinxi";
    public static final String HONGXINGYUN = "hongxingyun";
    public static final String REMENHUATI = "remenhuati";
    public static final String USER_RESUME = "user_resume";
    public static final String HULIANWANGJIANDU = "hulianwangjiandu";
    public static final String YICUNVIDEO = "yicunvideo";
    public static final String GERENZHONGXINJIRENQING = "gerenzhongxinjirenqing";
    public static final String SHOUYEJIANJIE = "shouyejianjie";
    public static final String GONGHUIZHIJIA = "gonghuizhijia";
    public static final String USER_SHOP = "user_shop";
    public static final String WOSHIDANGYUAN = "woshidangyuan";
    public static final String RELEASE_VIDEO = "release_video";
    public static final String USER_ASSET = "user_asset";
    public static final String WOYAOBANSHI = "woyaobanshi";
    public static final String MAP = "map";
    public static final String USER_SHUNFC = "user_shunfc";
    public static final String CUNWUGONGKAI = "cunwugongkai";
    public static final String WANGGEFUWU = "wanggefuwu";
    public static final String GERENZHONGXINFABUJILU = "gerenzhongxinfabujilu";
    public static final String DANGWUGONGKAI = "dangwugongkai";
    public static final String MYFOOTPRINT = "myfootprint";
    public static final String GERENZHONGXINSAOYISAO = "gerenzhongxinsaoyisao";
    public static final String JUWUGONGKAI = "juwugongkai";
    public static final String DAYINJICESHI = "dayinjiceshi";
    public static final String GERENZHONGXINCHAZHOUBIAN = "gerenzhongxinchazhoubian";
    public static final String BANSHIDATING = "banshidating";
    public static final String WUXINGHUZHU = "wuxinghuzhu";
    public static final String GERENZHONGXINGERENZHUYE = "gerenzhongxingerenzhuye";
    public static final String CUNMINYISHI = "cunminyishi";
    public static final String ZHAONONGJIFABU = "zhaonongjifabu";
    public static final String GERENZHONGXINSHOUCANG = "gerenzhongxinshoucang";
    public static final String ZHAOGONGZUO = "zhaogongzuo";
    public static final String ZHAOJIUDAIFABU = "zhaojiudaifabu";
    public static final String USER_KEFU_CENTER = "user_kefu_center";
    public static final String ZHAOGONGJIANG = "zhaogongjiang";
    public static final String LIANTONGWEISHANGCHENG = "liantongweishangcheng";
    public static final String GERENZHONGXINHAOYOUYAOQING = "gerenzhongxinhaoyouyaoqing";
    public static final String ZHAODUIXIANG = "zhaoduixiang";
    public static final String YICUNSHIPING = "yicunshiping";
    public static final String GERENZHONGXINYIJIANFANKUI = "gerenzhongxinyijianfankui";
    public static final String CUNYOUXISHI = "cunyouxishi";
    public static final String WODESHENFEN = "wodeshenfen";
    public static final String GERENZHONGXINKEFUZHONGXIN = "gerenzhongxinkefuzhongxin";
    public static final String SHEQUXISHI = "shequxishi";
    public static final String WUGEDAOHU = "wugedaohu";
    public static final String GERENZHONGXINRENZHENGZHONGXIN = "gerenzhongxinrenzhengzhongxin";
    public static final String MINQINGGONGZUOSHI = "minqinggongzuoshi";
    public static final String ZHUTIYE = "zhutiye";
    public static final String GERENZHONGXINSHEZHI = "gerenzhongxinshezhi";
    public static final String ZICHANZIYUAN = "zichanziyuan";
    /**
     * Mixed case, so a case-sensitive comparison against "assetbst" or "ASSETBST" fails.
     */
    public static final String ASSET_BST = "assetBST";
    public static final String GERENZHONGXINXINSHOUYINDAO = "gerenzhongxinxinshouyindao";
    public static final String ZUIMEIJIAXIANG = "zuimeijiaxiang";
    /**
     * Distinct from ASSET_BST's value; a prefix check such as startsWith("asset") would match
     * both.
     */
    public static final String ASSET = "asset";
    public static final String XINSHOUYINDAO_CMS = "xinshouyindao_cms";
    public static final String CHAZHOUBIAN = "chazhoubian";
    /**
     * Mixed case like SELECT_AREA; lower-casing incoming codes before comparing would make this
     * constant never match.
     */
    public static final String HOME_TOWN = "HomeTown";
    public static final String WODEGONGZI = "wodegongzi";
    public static final String CUNLIDESHI = "cunlideshi";
    public static final String SELECT_AREA = "SelectArea";
    public static final String GERENZHONGXINQIANDAO = "gerenzhongxinqiandao";
    public static final String ADMINRENWUTONGJI = "adminrenwutongji";
    /**
     * Same value as BAISHITONG_2, so either constant can be used for this code.
     */
    public static final String BAISHITONG = "baishitong";
    public static final String AFFAIRS_ORG_MEMBER = "affairs_org_member";
    public static final String GERENZHONGXINBANSHIJILU = "gerenzhongxinbanshijilu";
    public static final String ADMINQUNZHONGHUSHENG = "adminqunzhonghusheng";
    public static final String CHUANKENONGZHUANG = "chuankenongzhuang";
    public static final String PARTY_MEMEBERAUTH = "party_memeberauth";
    public static final String GERENZHONGXINXIAOXITIXING = "gerenzhongxinxiaoxitixing";
    public static final String HUOYUEPAIMING = "huoyuepaiming";
    public static final String SIWEIYITI = "siweiyiti";
    public static final String AFFAIRS_PARTY_REMOVER = "affairs_party_remover";
    public static final String GERENZHONGXININVITECODE = "gerenzhongxininvitecode";
    public static final String ADMINYONGHUTONGJI = "adminyonghutongji";
    /**
     * Same value as LAJIAOWENDA; the two constants are interchangeable wherever codes are compared
     * by value.
     */
    public static final String LAJIAOWENDA_2 = "lajiaowenda";
    public static final String AFFAIRS_JIFEN_INPUT = "affairs_jifen_input";
    public static final String ADMINQUNDONGTAI = "adminqundongtai";
    public static final String BIANMINDIANHUA = "bianmindianhua";
    public static final String AFFAIRS_JIFEN_CHECK = "affairs_jifen_check";
    public static final String CUNZHISHUPAIHANGBANG = "cunzhishupaihangbang";
    public static final String RONGYUSHI = "rongyushi";
    public static final String AFFAIRS_JIFEN_RANK = "affairs_jifen_rank";
    public static final String GJTD = "gjtd";
    public static final String ZHIYUANZHE = "zhiyuanzhe";
    public static final String AFFAIRS_JIFEN_RECORD = "affairs_jifen_record";
    public static final String ADMINTIYIJIAN = "admintiyijian";
    public static final String HONGSECHUANCHEN = "hongsechuanchen";
    public static final String AFFAIRS_ZUZHISHENGHUO = "affairs_zuzhishenghuo";
    public static final String ADMINZHUTIDANGRI = "adminzhutidangri";
    public static final String WOCUNCHUPIN = "wocunchupin";
    public static final String PARTY_ZHUTIHUODONG = "party_zhutihuodong";
    public static final String ADMINDANGYUANDUIWU = "admindangyuanduiwu";
    public static final String CHABUTIE = "chabutie";
    public static final String DWGL = "dwgl";
    public static final String ADMINSHEQUBAODAO = "adminshequbaodao";
    public static final String RUKOUFAXIAN = "rukoufaxian";
    public static final String ADMINDANGWUGONGKAI = "admindangwugongkai";
    public static final String ZUZHISHENGHUO = "zuzhishenghuo";
    /**
     * An ordinary code value like the others; nothing in this class gives it special handling.
     */
    public static final String ALL = "all";
    public static final String ADMINCUNWUGONGKAI = "admincunwugongkai";
    public static final String ADMINZUIMEIJIAXIANG = "adminzuimeijiaxiang";
    public static final String JIZHONGJIANFANG = "jizhongjianfang";
    public static final String FPGS = "fpgs";
    public static final String ADMINPINKUNCUN = "adminpinkuncun";
    public static final String HUODONGZHUANQU = "huodongzhuanqu";
    public static final String MQGZS = "mqgzs";
    public static final String ADMINPINKUNHU = "adminpinkunhu";
    public static final String ZHENGXIEYUN = "zhengxieyun";
    public static final String ADMINCUNMINYISHI = "admincunminyishi";
    public static final String ADMINBANGFUDANWEI = "adminbangfudanwei";
    public static final String JIRENQING = "jirenqing";
    public static final String BFRZ = "bfrz";
    public static final String ADMINBANGFUDONGTAI = "adminbangfudongtai";
    public static final String YICUNYIDIAN = "yicunyidian";
    public static final String QDT = "qdt";
    public static final String LAJIAOWENDA = "lajiaowenda";
    public static final String FUPINWANGDIAN = "fupinwangdian";
    public static final String YJJY = "yjjy";
    public static final String ADMINFABUGONGGAO = "adminfabugonggao";
    public static final String BENDILVYOU = "bendilvyou";
    public static final String PARTY_ORG = "party_org";
    public static final String ADMINZHIXINGGONGSHI = "adminzhixinggongshi";
    public static final String DIANSHANGCHAOSHI = "dianshangchaoshi";
    public static final String FABUSHEQUGONGGAO = "fabushequgonggao";
    public static final String ADMINJIANDUGONGSHI = "adminjiandugongshi";
    public static final String SHUNFENGCHE = "shunfengche";
    public static final String DANGWUGUANLI = "dangwuguanli";
    public static final String ADMINHUIYIGONGSHI = "adminhuiyigongshi";
    public static final String YICUNYOUXUAN = "yicunyouxuan";
    public static final String JUWUGUANLI = "juwuguanli";
    public static final String ADMINBANSHITONGJI = "adminbanshitongji";
    public static final String YICUNYIPIN = "yicunyipin";
    public static final String YONGHUGUANLI = "yonghuguanli";
    public static final String ADMINZHAOGONGZUO = "adminzhaogongzuo";
    public static final String SHEQUCHUPIN = "shequchupin";
    public static final String SHANGJIAGUANLI = "shangjiaguanli";
    public static final String ADMINZHAOGONGJIANG = "adminzhaogongjiang";
    public static final String WEIQUANLI = "weiquanli";
    public static final String FABUTOUTIAO = "fabutoutiao";
    public static final String ADMINZHAODUIXIANG = "adminzhaoduixiang";
    public static final String XINSHOUYINDAO = "xinshouyindao";
    /**
     * Duplicates BAISHITONG's value; a switch using both as case labels would not compile.
     */
    public static final String BAISHITONG_2 = "baishitong";
}
