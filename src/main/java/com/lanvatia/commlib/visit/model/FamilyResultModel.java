/*
 * Holds a list of family members as parsed from a response. Each member can give a masked ID card
 * string and a sex label.
 */
package com.lanvatia.commlib.visit.model;

import android.text.TextUtils;

import java.util.List;

public class FamilyResultModel {

    public List<FamilyModel> list;

    public static class FamilyModel {
        /**
         * id : 可选字段
         * name : 必须字段
         * idCard : 必须字段
         * sex : 必须整型Integer
         * age : 可选字段
         * healthKey : 可选整型Integer
         * healthValue : 可选字段字符串
         * isHuZhu : 必须整型Integer 是否户主 0：否，1：是
         * notes : 可选备注
         */

        public String id;
        public String name;
        public String idCard;
        public int sex;
        public int age;
        public int healthKey;
        public int isHuZhu;
        public String healthValue;
        public String migrantWorkersValue;
        public String familyStatusValue;
        public String notes;
        public int migrantWorkersKey;

        /**
         * Returns "" for null or empty input. Otherwise it needs at least 16 characters: it keeps
         * characters 0 to 4 and 14 to 15 and masks the rest, so an 18-character ID becomes 5 kept
         * + 10 stars + 2 kept + 2 stars.
         */
        public String getEncryptionIdCard() {
            if (TextUtils.isEmpty(idCard)) {
                return "";
            }

            return idCard.substring(0, 5) + "**********" + idCard.substring(14, 16) + "**";
        }

        public String getSexStr() {

            // Only 1 maps to "男"; every other value, including the default 0, maps to "女".
            return this.sex == 1 ? "男" : "女";
        }
    }
}
