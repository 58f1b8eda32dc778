/*
 * Callback that delivers a Bundle together with an int id.
 */
package com.lanvatia.nflib.api2;

import android.os.Bundle;

public interface BundleCallback {
    /*
     * 数据返回
     * */
    void onBundleResult(Bundle bundle, int id);

}
