package com.lanvatia.commlib.service.core;

import android.app.Application;

import com.lanvatia.nflib.base.HttpHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanvatia.nflib.R;

/**
 * The app's background services: crash reports (Bugly) once per process, and the server session,
 * which start() (re)opens by fetching an access token.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    public static ServiceManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        CrashReport.initCrashReport(app, app.getString(R.string.bugly_app_id), false);
    }

    public void start() {
        HttpHelper.refreshAccessToken();
    }
}
