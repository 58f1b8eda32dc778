package com.lanvatia.commlib.service.core;

import android.app.Application;

import com.lanvatia.nflib.base.HttpHelper;

/**
 * The app's session with its server: started when the app starts and restarted when the server
 * environment is switched (AppApplication.initServices).
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    public static ServiceManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        start();
    }

    /**
     * Fetches a new access token for the requests that follow.
     */
    public void start() {
        HttpHelper.refreshAccessToken();
    }
}
