package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvatia.commlib.common.view.activity.HXYMainActivity;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yellowpage.view.activity.WebMyHyActivity;
import com.lanvatia.wubacountry.yicun.view.activity.WebCommentLinkActivity;
import com.lanvatia.wubacountry.yicun.view.activity.WebHyAndBstActivity;
import com.lanvatia.wubacountry.yicun.view.activity.YouZanWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/**
 * The 红星云 portal opens its sections' pages; a message's page (消息) opens the post the page
 * points at; the shop (优选) opens its home page. The web screens whose pages get the user's id
 * (消息, 惠你/百事通 detail, my 惠) load only the site's pages inside; a link to another site opens
 * in the browser.
 */
@RunWith(StandIn.class)
public class OtherWebScreensTest {

    @Before
    public void setUp() {
        waitForToken();
    }

    @Test
    public void portalSectionOpensItsPage() {
        HXYMainActivity portal = Robolectric.buildActivity(HXYMainActivity.class).setup().get();
        GridView sections = portal.findViewById(R.id.gv_hxy);
        assertEquals(4, sections.getAdapter().getCount());
        sections.performItemClick(null, 2, 2);
        Intent page = shadowOf(portal).getNextStartedActivity();
        assertEquals(ApiUrls.h5BaseUrl + "hxy/read.html", page.getStringExtra("url"));
    }

    @Test
    public void messagePageOpensThePostItPointsAt() throws Exception {
        String url = ApiUrls.h5BaseUrl + "message/list.html";
        WebCommentLinkActivity page = Robolectric.buildActivity(WebCommentLinkActivity.class, new Intent().putExtra("url", url)).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) ((ProgressWebView) ((FrameLayout) page.findViewById(R.id.web_container)).getChildAt(0)).getView();
        assertEquals("消息", ((TextView) page.findViewById(R.id.txt_header_title)).getText().toString());
        Object js = shadowOf(view).getJavascriptInterface("native");
        Method show = js.getClass().getMethod("showDetailMessage", String.class, String.class, String.class);
        show.setAccessible(true);
        show.invoke(js, "f1", "20001", "cunli");
        waitFor(() -> true);
        Intent post = shadowOf(page).getNextStartedActivity();
        assertEquals("com.lanvatia.commlib.village.view.activity.VIllageInfoActivity", post.getComponent().getClassName());
        assertEquals("f1", post.getStringExtra("id"));
    }

    /** The page in the screen follows a link to another site, then one to a page of the site. */
    private static void onlyTheSitesLinksLoadInside(Activity page, String own) {
        android.webkit.WebView view = (android.webkit.WebView) ((ProgressWebView) ((FrameLayout) page.findViewById(R.id.web_container)).getChildAt(0)).getView();
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/news.html"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news.html", browser.getDataString());
        // a page of the site: the web view loads it itself
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own));
    }

    @Test
    public void messagePageOpensOutsideLinksInTheBrowser() {
        Intent intent = new Intent().putExtra("url", ApiUrls.h5BaseUrl + "message/list.html");
        WebCommentLinkActivity page = Robolectric.buildActivity(WebCommentLinkActivity.class, intent).setup().get();
        onlyTheSitesLinksLoadInside(page, ApiUrls.h5BaseUrl + "message/list.html?page=2");
    }

    @Test
    public void lifeDetailPageOpensOutsideLinksInTheBrowser() {
        Intent intent = new Intent().putExtra("url", ApiUrls.h5BaseUrl + "village/yc/life/detail.html").putExtra("id", "7");
        WebHyAndBstActivity page = Robolectric.buildActivity(WebHyAndBstActivity.class, intent).setup().get();
        onlyTheSitesLinksLoadInside(page, ApiUrls.h5BaseUrl + "village/yc/life/detail.html?id=8");
    }

    @Test
    public void myHyPageOpensOutsideLinksInTheBrowser() {
        Intent intent = new Intent().putExtra("url", ApiUrls.h5BaseUrl + "village/yc/life/myhy.html").putExtra("title", "我的惠");
        WebMyHyActivity page = Robolectric.buildActivity(WebMyHyActivity.class, intent).setup().get();
        onlyTheSitesLinksLoadInside(page, ApiUrls.h5BaseUrl + "village/yc/life/detail.html?id=8");
    }

    @Test
    public void myHyPageOpensTheReplyToAComment() throws Exception {
        Intent intent = new Intent().putExtra("url", ApiUrls.h5BaseUrl + "village/yc/life/myhy.html").putExtra("title", "我的惠");
        WebMyHyActivity page = Robolectric.buildActivity(WebMyHyActivity.class, intent).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) ((ProgressWebView) ((FrameLayout) page.findViewById(R.id.web_container)).getChildAt(0)).getView();
        Object js = shadowOf(view).getJavascriptInterface("native");
        Method comment = js.getClass().getMethod("IwantToComment", String.class, String.class, String.class);
        comment.setAccessible(true);
        comment.invoke(js, "7", "10002", "李婶");
        waitFor(() -> true);
        Intent reply = shadowOf(page).getNextStartedActivity();
        assertEquals("com.lanvatia.wubacountry.yicun.view.activity.ReplyNewsActivity", reply == null ? null : reply.getComponent().getClassName());
    }

    @Test
    public void shopOpensItsHomePage() {
        // 益村优选 (yicunyouxuan) on the 服务 tab of the user's area
        com.lanvatia.nflib.api2.UserSession.setAreaId("430902100201");
        YouZanWebViewActivity shop = com.lanvatia.wubacountry.testing.MenuTaps.open(YouZanWebViewActivity.class, com.lanvatia.wubacountry.testing.MenuTaps.service("益村优选"));
        assertEquals("优选", ((TextView) shop.findViewById(R.id.txt_header_title)).getText().toString());
        android.webkit.WebView browser = (android.webkit.WebView) ((FrameLayout) shop.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals("https://h5.youzan.com/v2/showcase/homepage?alias=YOUR_SHOP_ALIAS", shadowOf(browser).getLastLoadedUrl());
    }
}
