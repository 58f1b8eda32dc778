package com.lanvatia.commlib.user.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One post in the information-management lists (信息管理).
 */
public class ManagerInfoBean {
    public String id;
    /**
     * A post without a title of its own (feedback, a village post) shows its text.
     */
    @JSONField(alternateNames = {"content"})
    public String title;
    public String lable;
    /**
     * Publishing time in seconds (the time the post was added).
     */
    @JSONField(alternateNames = {"addtime"})
    public String time;
    public String userAvatar;
    public String infophoto;
    public String areacode;
    public String address;
    public String themealias;
    public String userid;
    public String mobile;
    public String name;
    public String remarknum;
    public String readnum;
    public String praisenum;
}
