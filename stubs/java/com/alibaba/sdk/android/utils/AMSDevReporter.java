// Stand-in for Alibaba Cloud's AMSDevReporter (alicloud-android-utils, served by no registry): the
// report of an active device cannot reach Alibaba's server from here, so it is dropped.
package com.alibaba.sdk.android.utils;

import android.content.Context;

import java.util.Map;

public class AMSDevReporter {
    public enum AMSSdkTypeEnum { AMS_HOTFIX }

    public enum AMSSdkExtInfoKeyEnum {
        AMS_EXTINFO_KEY_VERSION("SdkVersion");

        private final String description;

        AMSSdkExtInfoKeyEnum(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    public static void asyncReport(Context context, AMSSdkTypeEnum type, Map<String, Object> extInfo) {
    }
}
