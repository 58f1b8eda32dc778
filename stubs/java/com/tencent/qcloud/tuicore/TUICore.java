// Stand-in for Tencent TUIKit's TUICore (ships as source modules, on no registry). The TUIKit chat
// and contact screens are not here, so a request to open one is only logged.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class TUICore {
    /** Application context, kept once a TUIKit screen or view has one; read by ToastUtil. */
    public static Context appContext;

    public static void startActivity(String activityName, Bundle param) {
        Log.w("TUICore", "no TUIKit screen " + activityName);
    }

    public static void startActivity(Context context, String activityName, Bundle param) {
        appContext = context.getApplicationContext();
        startActivity(activityName, param);
    }
}
