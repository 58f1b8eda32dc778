package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.WishWebBridge;
import com.lanvatia.commlib.zone.view.activity.ActivityDetailWebActivity;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WebBridge;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Web pages under WebBridge: an activity's page loads in its web screen with the "native"
 * bridge, and the page's share alias offers 分享.
 */
@RunWith(StandIn.class)
public class ActivityDetailPageTest {

    private ActivityDetailWebActivity page;
    private android.webkit.WebView view;

    private void open(String url) {
        waitForToken();
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "重阳敬老活动");
        page = Robolectric.buildActivity(ActivityDetailWebActivity.class, intent).setup().get();
        WebBridge.AliasWebView webView = (WebBridge.AliasWebView) ((FrameLayout) page.findViewById(R.id.web_container)).getChildAt(0);
        view = (android.webkit.WebView) webView.getView();
    }

    @Test
    public void shareOfAPageWithAnAliasShowsTheShareDialog() {
        open(ApiUrls.h5BaseUrl + "pages/activity/detail.html?id=7");
        Bundle bundle = new Bundle();
        bundle.putString("alias", "share");
        page.onBundleResult(bundle, 10);
        waitFor(() -> true);
        page.findViewById(R.id.txt_header_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void outsideLinkOpensInTheBrowserAndLinkOfTheSiteLoadsInside() {
        open(ApiUrls.h5BaseUrl + "pages/activity/detail.html?id=7");
        String shown = shadowOf(view).getLastLoadedUrl();
        WebPageTest.follow(view, "https://example.com/news.html");
        assertEquals(shown, shadowOf(view).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news.html", browser.getDataString());

        String own = ApiUrls.h5BaseUrl + "pages/activity/detail.html?id=8";
        WebPageTest.follow(view, own);
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void pageLoadsAndOffersSharing() {
        waitForToken();
        String url = ApiUrls.h5BaseUrl + "pages/activity/detail.html?id=7";
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "重阳敬老活动");
        ActivityDetailWebActivity page = Robolectric.buildActivity(ActivityDetailWebActivity.class, intent).create().get();
        WebBridge.AliasWebView webView = (WebBridge.AliasWebView) ((FrameLayout) page.findViewById(R.id.web_container)).getChildAt(0);
        android.webkit.WebView view = (android.webkit.WebView) webView.getView();
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getJavascriptInterface("native") instanceof WishWebBridge);

        Bundle bundle = new Bundle();
        bundle.putString("alias", "share");
        page.onBundleResult(bundle, 10);
        waitFor(() -> true);
        assertEquals("分享", ((TextView) page.findViewById(R.id.txt_header_right)).getText().toString());
        assertEquals("share", webView.getAlias());
    }
}
