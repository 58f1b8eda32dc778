/*
 * Holds a list of helpers with identity, contact, org and job fields. Each helper can give a
 * masked mobile number.
 */
package com.lanvatia.commlib.visit.model;

import android.text.TextUtils;

import java.util.List;

public class HelpManResultModel {

    public List<HelpManModel> list;

    public static class HelpManModel {

        public String userid;
        public String avatar;
        public String name;
        public String mobile;
        public String orgName;
        public String job;

        public String getEncryptMobile() {
            if (!TextUtils.isEmpty(mobile)) {
                String encryMobile = "";
                // Keeps the first 3 characters and everything from index 7 on, with "****" in
                // between. An 11-digit number therefore shows 3 digits, 4 stars and the last 4
                // digits. mobile needs at least 7 characters.
                encryMobile = this.mobile.substring(0, 3) + "****" + this.mobile.substring(this.mobile.length() - (this.mobile.length() - 7), this.mobile.length());
                return encryMobile;
            } else {
                return "";
            }
        }
    }
}
