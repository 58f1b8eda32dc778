// Stand-in for Tencent TUIKit's ToastUtil (on no registry): a long toast on the main thread, or a log
// line before any TUIKit view has given it a context.
package com.tencent.qcloud.tuicore.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUICore;

public class ToastUtil {
    public static void toastLongMessage(final String message) {
        if (TUICore.appContext == null) {
            Log.w("ToastUtil", message);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TUICore.appContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
