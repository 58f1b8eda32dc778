/*
 * Plain data holder for a shop listing: name, phone numbers, region and address, attachment id and
 * key lists, coordinates, category, opening time, labels, promotion and auditing partner. Fields
 * with initializers start as empty strings or empty ArrayLists, so callers can read them without
 * null checks. Fields without initializers, such as introduction, lables and longitude, start as
 * null.
 */
package com.lanvatia.wubacountry.yellowpage.model;

import java.util.ArrayList;
import java.util.List;

public class ShopBusinesses {
    public String id = "";// id
    public String businessName = "";// 商家名
    public String introduction;// 商家简介
    public String mobile = "";// 手机
    public String telephone = "";// 联系电话
    public String region = "";// 区域编码
    public String regionname = "";// 区域名称
    public String address = "";// 地址
    public List<String> attacheid = new ArrayList<>();
    public List<String> attachekey = new ArrayList<>();
    public String x = "";
    public String y = "";
    public String userid = "";
    public String adduserid;
    public String categories;
    public String categoriesname;
    public String special;
    public String openTime;
    public String longitude;
    public String latitude;
    public String offsetType;
    public String industry;// 行业：2 基础设施，3 卫生室
    public List<String> lableids = new ArrayList<>();// 特色服务标签id
    public List<Lable> lables;
    public String promotion;// 优惠促销
    public String promotionid;
    public String audituserid;// 审核合伙人
    public String audituserName;
    public String tempid;

    /**
     * Wraps one label id; lables holds these objects, while lableids holds bare id strings.
     */
    public static class Lable {
        public String lableid;
    }
}
