package com.lanvatia.commlib.visit;

import static com.lanvatia.commlib.visit.VisitSteps.exact;
import static com.lanvatia.commlib.visit.VisitSteps.find;
import static com.lanvatia.commlib.visit.VisitSteps.open;
import static com.lanvatia.commlib.visit.VisitSteps.opened;
import static com.lanvatia.commlib.visit.VisitSteps.scrolledTo;
import static com.lanvatia.commlib.visit.VisitSteps.signedIn;
import static com.lanvatia.commlib.visit.VisitSteps.tap;
import static com.lanvatia.commlib.visit.VisitSteps.visitHome;
import static com.lanvatia.commlib.visit.VisitSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.commlib.visit.view.activity.HelpOrderDetailActivity;
import com.lanvatia.commlib.visit.view.activity.HelpOrderReleaseActivity;
import com.lanvatia.commlib.visit.view.activity.VisitHomeActivity;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.WebBridge;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.PhotoPick;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.wubacountry.yicun.model.CarAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The visit home (五个到户) of a party member: an order (走访点单) placed from its 点单 grid for
 * a paired household is listed on the home tab (with the time it was placed) and handled there
 * (标记处理: waiting for the household); the household, logged in, confirms it done (确认完成), and
 * evaluates an archived one (评价) once: its detail then shows the evaluation instead of the options.
 * The party secretary archives (归档) one from its detail opened from the 管理 list.
 */
@RunWith(StandIn.class)
public class VisitOrderTest extends VisitSteps {

    /** The order form opened from the 点单 grid's 帮办代办. */
    static HelpOrderReleaseActivity orderForm(VisitHomeActivity home) {
        tap(home, "点单");
        tap(home, "帮办代办");
        return opened(home, HelpOrderReleaseActivity.class);
    }

    /** Fills the order form: title, text, a photo, the day and place (as the pickers hand them back). */
    static void fill(Activity form, String title, String text) throws Exception {
        ((EditText) form.findViewById(R.id.title_tv)).setText(title);
        ((EditText) form.findViewById(R.id.content_et).findViewById(R.id.tv_content)).setText(text);
        UploadImageGridView grid = form.findViewById(R.id.grid_view);
        assertEquals(101, PhotoPick.into(form, grid));
        waitFor(() -> !grid.adapter.getImageKeys().isEmpty());
        form.findViewById(R.id.time_tv).performClick();
        ((HelpOrderReleaseActivity) form).onDateSet(null, 2030, 0, 15);
        CarAddress.CarAddressThree place = new CarAddress.CarAddressThree();
        place.data = new PositionEntity();
        place.data.address = "城南村一组12号";
        EventBusUtils.post(place);
    }

    @Test
    public void outsideLinkOfTheWishPageOpensInTheBrowser() {
        signedIn("13800000000");
        VisitHomeActivity home = visitHome();
        tap(home, "微心愿");
        android.webkit.WebView view = (android.webkit.WebView) ((WebBridge.AliasWebView) ((FrameLayout) home.findViewById(R.id.web_container)).getChildAt(0)).getView();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/news.html"));
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news.html", browser.getDataString());
        // a page of the site: the web view loads it itself
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, ApiUrls.h5BaseUrl + "pages/weixinyuan/detail.html?id=1"));
    }

    @Test
    public void anOrderIsListedOnTheHomeAndHandled() throws Exception {
        signedIn("13800000000");
        VisitHomeActivity home = visitHome();
        HelpOrderReleaseActivity form = orderForm(home);
        assertNotNull(find(form, "帮办代办"));
        fill(form, "帮忙交电费", "李大爷家的电费要交了，他腿脚不便");
        tap(form, "李大爷");
        tap(form, "下单");
        waitFor(form::isFinishing);

        waitFor(() -> row(home, "帮办代办 — 帮忙交电费") != null);
        View order = row(home, "帮办代办 — 帮忙交电费");
        assertNotNull(exact(order, "待处理"));
        assertNotNull(find(order, "群众户 李大爷"));
        assertTrue(find(order, "下单时间：").getText().toString().matches("下单时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        tap(order, "标记处理");
        ShadowDialog.getLatestDialog().findViewById(com.lanvatia.nflib.R.id.tv_confirm_ok).performClick();
        waitFor(() -> "标记处理成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> exact(row(home, "帮办代办 — 帮忙交电费"), "待确认") != null);

        // the household logs in and confirms it done: it waits for the village's party secretary
        AccountTestBase.login("13700000001");
        VisitHomeActivity household = visitHome("李大爷");
        // below the household's family and helpers: scrolled down to
        tap(scrolledTo(household, "帮办代办 — 帮忙交电费"), "确认完成");
        ShadowDialog.getLatestDialog().findViewById(com.lanvatia.nflib.R.id.tv_confirm_ok).performClick();
        waitFor(() -> "确认完成成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> exact(row(household, "帮办代办 — 帮忙交电费"), "待归档") != null);
    }

    @Test
    public void anOrderArchivedFromItsDetailShowsSoInTheManageList() throws Exception {
        signedIn("13800000000");
        VisitHomeActivity home = visitHome();
        for (String title : new String[]{"修好漏水的水管", "换个楼道灯泡"}) {
            HelpOrderReleaseActivity form = orderForm(home);
            fill(form, title, "李大爷家需要帮忙");
            tap(form, "李大爷");
            tap(form, "下单");
            waitFor(form::isFinishing);
            if (title.equals("修好漏水的水管")) {
                waitFor(() -> row(home, "帮办代办 — 修好漏水的水管") != null);
                tap(row(home, "帮办代办 — 修好漏水的水管"), "标记处理");
                ShadowDialog.getLatestDialog().findViewById(com.lanvatia.nflib.R.id.tv_confirm_ok).performClick();
                waitFor(() -> "标记处理成功".equals(ShadowToast.getTextOfLatestToast()));
            }
        }
        AccountTestBase.login("13700000001");
        VisitHomeActivity household = visitHome("李大爷");
        tap(scrolledTo(household, "帮办代办 — 修好漏水的水管"), "确认完成");
        ShadowDialog.getLatestDialog().findViewById(com.lanvatia.nflib.R.id.tv_confirm_ok).performClick();
        waitFor(() -> "确认完成成功".equals(ShadowToast.getTextOfLatestToast()));

        // the party secretary's 管理 list: the newer order first, the one waiting for its archive second
        AccountTestBase.login("13800000000");
        signedIn("13800000000");
        VisitHomeActivity manager = visitHome();
        tap(manager, "管理");
        waitFor(() -> row(manager, "帮办代办 — 换个楼道灯泡") != null);
        RecyclerView list = (RecyclerView) row(manager, "帮办代办 — 换个楼道灯泡").getParent();
        list.scrollToPosition(4);
        waitFor(() -> row(manager, "帮办代办 — 修好漏水的水管") != null);
        tap(row(manager, "帮办代办 — 修好漏水的水管"), "查看");
        HelpOrderDetailActivity detail = opened(manager, HelpOrderDetailActivity.class);
        tap(detail, "归档");
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> exact(row(manager, "帮办代办 — 修好漏水的水管"), "已归档") != null);
    }

    @Test
    public void anArchivedOrderIsEvaluatedOnce() {
        signedIn("13700000001");
        AccountTestBase.login("13700000001");
        VisitHomeActivity household = visitHome("李大爷");
        View order = scrolledTo(household, "家电维修 — 修好电视机");
        assertNotNull(exact(order, "已归档"));
        tap(order, "评价");
        HelpOrderDetailActivity detail = opened(household, HelpOrderDetailActivity.class);
        waitFor(() -> exact(detail, "客厅的电视没有图像了") != null);
        tap(detail, "非常满意");
        tap(detail, "提交评价");
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // reloaded: the stored evaluation shows, and neither the options nor 提交评价 do
        waitFor(() -> exact(detail, "提交评价") == null);
        assertEquals("非常满意", ((android.widget.TextView) detail.findViewById(R.id.remark_content_tv)).getText().toString());
        assertNull(exact(detail, "很满意"));
    }

    /** An archived order's detail shows the day it was closed as its 完成时间, not the day hoped for. */
    @Test
    public void anArchivedOrderShowsTheDayItWasClosed() {
        signedIn("13700000001");
        AccountTestBase.login("13700000001");
        VisitHomeActivity household = visitHome("李大爷");
        tap(scrolledTo(household, "家电维修 — 修好电视机"), "评价");
        HelpOrderDetailActivity detail = opened(household, HelpOrderDetailActivity.class);
        waitFor(() -> exact(detail, "客厅的电视没有图像了") != null);
        assertEquals("完成时间：2024-05-09", ((android.widget.TextView) detail.findViewById(R.id.finish_date_tv)).getText().toString());
    }

    @Test
    public void anOrderWithoutItsTextIsNotSent() {
        signedIn("13800000000");
        HelpOrderReleaseActivity form = orderForm(visitHome());
        ((EditText) form.findViewById(R.id.title_tv)).setText("没写说明");
        tap(form, "下单");
        assertEquals("请输入说明", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aUserWithoutAVisitIdentityGetsNoTabs() {
        signedIn("13811112222");
        VisitHomeActivity home = MenuTaps.open(VisitHomeActivity.class, MenuTaps.service("五个到户"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, ((android.view.ViewGroup) home.findViewById(R.id.tabbar_container)).getChildCount());
    }
}
