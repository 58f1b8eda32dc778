package com.lanvatia.commlib.data.manager;

import android.content.Context;

import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.CacheCleaner;

/**
 * The data the app keeps on the device for the signed-in user.
 */
public class AppDataManager {
    private static final AppDataManager instance = new AppDataManager();

    public static AppDataManager getInstance() {
        return instance;
    }

    /**
     * Forgets the user, the preferences and the cached files (before switching server).
     */
    public void reset(Context context) {
        UserSession.logout();
        CacheCleaner.cleanAppCache(context);
    }
}
