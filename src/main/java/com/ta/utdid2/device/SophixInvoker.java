/*
 * Builds a map holding one version entry and sends it asynchronously to Alibaba's AMS dev reporter
 * as a hotfix SDK report, then calls an external helper with a tag and a message.
 */
package com.ta.utdid2.device;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class SophixInvoker {
    private static final String TAG = "SophixInvoker";

    public SophixInvoker() {
    }

    public static void invokeAlicloudReport(Application application) {
        Map<String, Object> map = new HashMap<>();
        // The key comes from the reporter's own version enum, rendered through toString.
        map.put(com.alibaba.sdk.android.utils.AMSDevReporter.AMSSdkExtInfoKeyEnum.AMS_EXTINFO_KEY_VERSION.toString(), "3.1.0");
        com.alibaba.sdk.android.utils.AMSDevReporter.asyncReport(application, com.alibaba.sdk.android.utils.AMSDevReporter.AMSSdkTypeEnum.AMS_HOTFIX, map);
        com.taobao.sophix.d.b.a("SophixInvoker", "device is active.");
    }
}
