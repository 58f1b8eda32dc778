package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.WebUrlActivity;
import com.lanvatia.commlib.footprint.WishWebBridge;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.widget.WebBridge;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A page of the site opens in the web screen, and the page's calls to "native" act on it;
 * its reply bar shows whether the user collected the news.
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

    /** The page follows a link: its web view asks the screen whether to take the address over. */
    static void follow(android.webkit.WebView view, String url) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    @Test
    public void outsideLinkOpensInTheBrowserAndLinkOfTheSiteLoadsInside() {
        WebUrlActivity page = open(ApiUrls.h5BaseUrl + "pages/cms/details.html?id=12");
        android.webkit.WebView view = (android.webkit.WebView) webView(page).getView();
        String shown = shadowOf(view).getLastLoadedUrl();
        follow(view, "https://example.com/news.html");
        assertEquals(shown, shadowOf(view).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news.html", browser.getDataString());

        String own = ApiUrls.h5BaseUrl + "pages/cms/details.html?id=13";
        follow(view, own);
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
    }

    /** The page's reply bar (its call 38) for a news item. */
    private static void replyBar(WebUrlActivity page, String newsId) {
        Bundle bundle = new Bundle();
        bundle.putString("param", "{\"infoId\":\"" + newsId + "\",\"commentTotal\":\"0\",\"title\":\"村务公开\",\"subhead\":\"\"}");
        page.onBundleResult(bundle, 38);
    }

    private static int collectIcon(WebUrlActivity page) {
        return shadowOf(((ImageView) page.findViewById(R.id.iv_collection_news)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectedNewsIsShownCollectedWhenOpenedAgain() {
        UserSession.setUserId("10001");
        try {
            WebUrlActivity page = open(ApiUrls.h5BaseUrl + "pages/cms/details.html?id=n25");
            replyBar(page, "n25");
            settle();
            page.findViewById(R.id.iv_collection_news).performClick();
            waitFor(() -> collectIcon(page) == R.mipmap.news_collected);

            WebUrlActivity again = open(ApiUrls.h5BaseUrl + "pages/cms/details.html?id=n25");
            replyBar(again, "n25");
            waitFor(() -> collectIcon(again) == R.mipmap.news_collected);
            assertEquals(R.mipmap.news_collected, collectIcon(again));
        } finally {
            UserSession.setUserId("");
        }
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
