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
        // The extra-info map holds one entry, this fixed version string, keyed by the version
        // constant's string form.
        map.put(com.a.b.a.a.a_2.b.AMS_EXTINFO_KEY_VERSION.toString(), "3.1.0");
        com.a.b.a.a.a_2.a(application, com.a.b.a.a.a_2.c.AMS_HOTFIX, map);
        com.taobao.sophix.d.b.a("SophixInvoker", "device is active.");
    }
}
