// Stand-in for the Sophix hot-fix SDK's log (served by no registry). Sophix publishes its classes only
// under these short names, so this one keeps its name.
package com.taobao.sophix.d;

import android.util.Log;

public class b {
    public static void a(String tag, String message) {
        Log.i(tag, message);
    }
}
