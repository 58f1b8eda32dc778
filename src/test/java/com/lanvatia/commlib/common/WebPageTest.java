package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.P04Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.WebUrlActivity;
import com.lanvatia.commlib.footprint.WishWebBridge;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.widget.WebBridge;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P04.3: a page of the site opens in the web screen, and the page's calls to "native" act on it.
 */
@RunWith(StandIn.class)
public class WebPageTest {

    private WebUrlActivity open(String url) {
        Activity host = host();
        AppRouter.openYicunUrl(url, "村务公开");
        return opened(host, WebUrlActivity.class);
    }

    private WebBridge.AliasWebView webView(WebUrlActivity page) {
        return (WebBridge.AliasWebView) ((FrameLayout) page.findViewById(R.id.web_container)).getChildAt(0);
    }

    @Test
    public void pageOfTheSiteLoadsItsAddress() {
        String url = ApiUrls.h5BaseUrl + "pages/cms/details.html?id=12";
        assertTrue(url.startsWith(StandIn.host()));
        Activity host = host();
        AppRouter.openYicunUrl(url, "村务公开");
        WebUrlActivity page = Robolectric.buildActivity(WebUrlActivity.class, shadowOf(host).getNextStartedActivity()).create().get();
        android.webkit.WebView view = (android.webkit.WebView) webView(page).getView();
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getJavascriptInterface("native") instanceof WishWebBridge);
        assertEquals("村务公开", ((TextView) page.findViewById(R.id.txt_header_title)).getText().toString());
    }

    @Test
    public void pageChoosesTheRightHandAction() {
        WebUrlActivity page = open(ApiUrls.h5BaseUrl + "pages/issue/list.html");
        Bundle bundle = new Bundle();
        bundle.putString("alias", "toReport");
        page.onBundleResult(bundle, 10);
        waitFor(() -> true);
        TextView right = page.findViewById(R.id.txt_header_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("用户反馈", right.getText().toString());
        assertEquals("toReport", webView(page).getAlias());
    }
}
