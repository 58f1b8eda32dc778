package com.lanvatia.nflib.app;

import android.app.Application;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Application base of the nflib screens: keeps the running instance and sets the server addresses
 * before any request is made.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApiUrls.init(this);
    }

    /**
     * Address the video player streams from. No caching proxy is in the build, so the video is
     * streamed from its own address.
     */
    public String getProxyUrl(String url) {
        return url;
    }
}
