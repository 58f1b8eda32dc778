// Stand-in for Youzan SDK's shop browser (served by no registry): a plain WebView. Without Youzan's
// page bridge no page event (sign-in, file choice, share) ever arrives, so subscribers are not called;
// a synced token is set as the shop's cookie.
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;

public class YouzanBrowser extends WebView {
    public YouzanBrowser(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void subscribe(AbsAuthEvent event) {
    }

    public void subscribe(AbsChooserEvent event) {
    }

    public void subscribe(AbsShareEvent event) {
    }

    public void sync(YouzanToken token) {
        CookieManager.getInstance().setCookie(".youzan.com", token.getCookieKey() + "=" + token.getCookieValue());
    }

    /** Goes back one page when there is one; false means the browser is on its first page. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void receiveFile(int requestCode, Intent data) {
    }
}
