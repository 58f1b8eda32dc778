/*
 * Holds a poor household's profile, income, helper and progress data. Most text fields default to
 * "", so screens get empty text instead of null.
 */
package com.lanvatia.nflib.model;

import java.util.ArrayList;
import java.util.List;

public class PoorRecome {

    public String name = ""; //姓名
    public String isbind = ""; // 是否已经绑定
    public String sex = ""; // 性别
    public String idCard = ""; //  身份证号
    public List<String> avatar = new ArrayList<>();
    public String mobile = ""; // 手机号
    /**
     * 居住地址
     */
    public String address = "";
    public String regionName = ""; // 行政区划名称
    /**
     * 家庭人口数量
     */
    public String familys = "";
    /**
     * 家庭年收入
     */
    public String income = "";

    /**
     * 家庭主要收入来源
     */
    public String incomeSource = "";

    /**
     * 潜在收入来源
     */
    public String hiddenIncomeSource = "";
    /**
     * 贫困原因
     */
    public String povertyReason = "";
    /**
     * 网站userId，若未注册/登录网站，则为空
     */
    public String userid = "";
    /**
     * 教育程度
     */
    public String education = "";
    /**
     * 健康程度
     */
    public String health = "";

    public String helpName = ""; // 帮扶干部姓名
    /**
     * Unlike the text fields, this list, the next two lists, tuopinjindu, outPovertyYear, id and
     * notes start as null.
     */
    public List<String> helpNameList;
    public List<String> povertySelectReasonList; // 贫困户选择贫困原因
    public List<String> massesPropertyList; //  贫困户自评属性
    public String outpoverty = ""; //贫困户脱贫状况
    public int wayCount;   // 帮扶举措数量
    public int microWishCount; // 微心愿数量
    public TuopinjinduBean tuopinjindu; // 脱贫进度

    /**
     * Separate from outpoverty above: the two names differ only by case and hold independent
     * values.
     */
    public String outPoverty = "";
    public String outPovertyName = "";
    public String outPovertyYear;
    public String id;
    public String notes;
    public String helpMobile = ""; //  帮扶人电话
    public String helpHeadImg = "";// 帮扶人头像
    public String helpOrgName = ""; //  帮扶人单位
    public String description = ""; // 帮扶描述
    public List<String> descriptionAttachid = new ArrayList<>(); // 帮扶描述图片
    public String status = "";// 贫困户状态
    public String statusname = "";// 贫困户状态名称
    public String statusDescription = ""; //  卡片出的内容
    public String addtime = "";// 帮扶时间

    /**
     * Returns the first avatar, or "" when the list is null or empty.
     */
    public String getAvatar() {
        if (avatar == null || avatar.isEmpty()) {
            return "";
        }
        return avatar.get(0);
    }

    public boolean isbind() {
        // True only for the exact string "1"; null, "" and "0" all give false.
        return "1".equals(isbind);
    }


    public static class TuopinjinduBean {
        public String percent;//贫困户脱贫进度百分比


    }


}
