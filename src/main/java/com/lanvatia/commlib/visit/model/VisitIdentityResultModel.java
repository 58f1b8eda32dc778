/*
 * Holds the reply that says whether the current user is a visiting cadre and carries their
 * identity record. The nested record's getters turn raw server fields into display text. The
 * avatar field is read either as a JSON array or as plain text, and the region name is shortened
 * for display.
 */
package com.lanvatia.commlib.visit.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

// 判断帮扶身份是否走访干部的接口返回值model
public class VisitIdentityResultModel {
    public int part;

    public boolean iscadre;

    public IdentityModel data;

    public static class IdentityModel {
        public String id;
        public String userid;
        public String name;
        public String mobile;
        public String familys;
        public String idCard;
        public String job;
        public String orgId;
        public String orgName;
        public String region;
        public String regionName;
        public String avatar;
        public String helpHeadImg;

        /**
         * Returns the first element when the avatar is a JSON array, for example ["a","b"] gives
         * "a". An empty array gives "".
         */
        public String getAvatar() {
            try {
                JSONArray jsonArray = JSON.parseArray(avatar);
                if (jsonArray.size() > 0) {
                    return jsonArray.getString(0);
                } else {
                    return "";
                }
            } catch (Exception e) {
                // avatar 不是数组格式时直接使用原值
                if(TextUtils.isEmpty(avatar)){
                    return "";
                }else{
                    return avatar;
                }
            }
        }

        /**
         * 去掉第一个，用于展示精简地址
         */
        public String getSimpleAddress() {
            // Drops the first space-separated segment and joins the rest with no separator, so "A
            // B C" becomes "BC". Text without a space is returned whole.
            if (regionName.contains(" ")) {
                String[] strs = regionName.split(" ");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < strs.length; i++) {
                    if(i!=0){
                        sb.append(strs[i]);
                    }
                }
                return sb.toString();
            } else {
                return regionName;
            }
        }
    }
}
