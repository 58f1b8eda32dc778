package com.lanvatia.nflib.base;

import android.content.pm.PackageManager;

import com.lanvatia.nflib.app.BaseApplication;

/**
 * Versions a web page is requested with: the API version ("v", as HttpHelper sends it) and the
 * app's version name ("h5v").
 */
public class AppVersion {

    public static String getVersion() {
        return HttpHelper.getApiVersion();
    }

    public static String getH5Version() {
        BaseApplication app = BaseApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
