package com.lanvatia.poverty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.poverty.view.activity.PoorWebLinkActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A poverty page of the site in its web screen (PoorWebLinkActivity, "native" bridge): a link to
 * another site opens in the browser, a link of the site loads in the screen.
 */
@RunWith(StandIn.class)
public class PoorWebLinkTest extends PovertySteps {

    @Test
    public void outsideLinkOpensInTheBrowserAndLinkOfTheSiteLoadsInside() {
        Intent intent = new Intent().putExtra("url", ApiUrls.h5BaseUrl + "pages/cms/details.html?id=12").putExtra("title", "精准扶贫");
        PoorWebLinkActivity page = Robolectric.buildActivity(PoorWebLinkActivity.class, intent).setup().get();
        ProgressWebView web = (ProgressWebView) ((FrameLayout) page.findViewById(R.id.web_container)).getChildAt(0);
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        String shown = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/news.html");
        assertEquals(shown, shadowOf(view).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news.html", browser.getDataString());

        String own = ApiUrls.h5BaseUrl + "pages/cms/details.html?id=13";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own);
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
    }
}
