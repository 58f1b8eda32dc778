/*
 * Holds one person's detail record under "poverty", with raw codes, their translated names, lists
 * of property labels and avatar URLs, and help ways. Its helpers mask the ID card, read the bind
 * flag as a boolean, join the property labels into one string and pick the first avatar.
 */
package com.lanvatia.commlib.visit.model;

import java.util.List;

public class MassesDetailResultModel {

    public MassesDetailModel poverty;

    public static class MassesDetailModel {
        public int id;
        public int userid;
        public String regionName;
        public String region;
        public String address;
        public String name;
        public int sex;
        public int age;
        public int education;
        public int workAbility;
        public int property;
        public int outPoverty;
        public int nation;
        public String mobile;
        public String idCard;
        public String povertyReason;
        public int status;
        public String statusname;
        public int type;
        public String manpowerAmount;
        public int isPublic;
        public int microWishCount;
        public int internalStudent;
        public int migrantMonth;
        public int migrantWorkers;
        public String familys;
        public String notes;
        public int isbind;
        public List<String> avatarUrl;
        public List<HelpWayModel> way;

        // 字段翻译
        public String povertyReasonName;
        public String internalStudentName;
        public String workAbilityName;
        public String migrantWorkersName;
        public String educationName;
        public String healthName;
        public int health;

        public List<String> massesPropertyList; //户属性
        public boolean isPack; // 是否已组包

        public String getEncryptionIdCard() {
            // Has no empty check, so idCard must be non-null and at least 16 characters long. It
            // keeps characters 0 to 4 and 14 to 15 and masks the rest with stars.
            return idCard.substring(0, 5) + "**********" + idCard.substring(14, 16) + "**";
        }

        public boolean isbind() {
            // Only a value of 1 counts as bound; 0 and any other value give false.
            return 1 == isbind;
        }

        /**
         * Joins the labels with "、" and drops the final separator, so ["a","b"] becomes "a、b". A
         * null or empty list gives "".
         */
        public String getPropertyStr() {
            if (null != massesPropertyList && !massesPropertyList.isEmpty()) {
                StringBuffer stringBuffer = new StringBuffer();
                for (String s : massesPropertyList) {
                    stringBuffer.append(s + "\u3001");
                }
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                return stringBuffer.toString();
            } else {
                return "";
            }
        }

        /**
         * Returns the first URL only; a null or empty list gives "".
         */
        public String getAvatarImg () {
            if (null != avatarUrl && !avatarUrl.isEmpty()) {
                return avatarUrl.get(0);
            }
            return "";
        }
    }

}
