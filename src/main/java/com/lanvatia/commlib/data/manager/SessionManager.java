package com.lanvatia.commlib.data.manager;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * What a logged-in user leaves in the web pages: their cookies, cleared on logout.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public void clear(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
