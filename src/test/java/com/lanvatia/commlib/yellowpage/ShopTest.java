package com.lanvatia.commlib.yellowpage;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.DoworkSteps;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.commlib.shop.api.YellowPageApi;
import com.lanvatia.commlib.user.view.activity.ManagerInfoActivity;
import com.lanvatia.commlib.yellowpage.view.activity.ConvenientYelloPagePutActivity;
import com.lanvatia.commlib.yellowpage.view.activity.PutCommentActivity;
import com.lanvatia.nflib.adapter.ImageGridAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.widget.SelectDialog;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.model.CarAddress;
import com.lanvatia.wubacountry.widget.CategoryDialog;
import com.lanvatia.wubacountry.yellowpage.view.activity.YelloActivity;
import com.lanvatia.wubacountry.yellowpage.view.activity.YelloPagePutActivity;
import com.lanvatia.wubacountry.yellowpage.view.activity.BsTimeActivity;
import com.lanvatia.wubacountry.yellowpage.view.activity.ToReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * A business published to the yellow pages from the publish menu (周边商家), with its
 * opening hours and a picture, is listed, its page shows it and the station master's 商家管理 shows its name; a review of it is kept with it; a
 * report on it is taken. 黄页地图 (services tab) loads the area's list and opens the publish form; a
 * business added from 添加商家 is listed. Without a phone number the business is refused, and a report needs its
 * kind and its text.
 */
@RunWith(StandIn.class)
public class ShopTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    @Test
    public void publishedBusinessIsListedAndShowsItsDetails() throws Exception {
        ConvenientYelloPagePutActivity form = openPublish();
        fillFirstStep(form, "新民村便民超市二店", "13912340001");
        click(form, R.id.ll_found_time);
        ShadowActivity.IntentForResult hoursRequest = shadowOf(form).getNextStartedActivityForResult();
        BsTimeActivity hours = Robolectric.buildActivity(BsTimeActivity.class, hoursRequest.intent).setup().get();
        click(hours, R.id.btn_submit);
        shadowOf(form).receiveResult(hoursRequest.intent, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());
        assertEquals("周一,周二,周三,周四,周五,8:00-21:00", ((TextView) form.findViewById(R.id.txt_found_time)).getText().toString());

        click(form, R.id.ll_put);
        assertEquals("发布", ((TextView) form.findViewById(R.id.btn_put)).getText().toString());
        GridView pictures = form.findViewById(R.id.grid_view);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        DoworkSteps.pickPicture(form);
        waitFor(() -> ((ImageGridAdapter) pictures.getAdapter()).getImageKeys().size() == 1);
        assertEquals(1, ((ImageGridAdapter) pictures.getAdapter()).getImageKeys().size());
        Thread.sleep(850);
        click(form, R.id.ll_put);
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());

        JSONObject listed = listedBusiness("新民村便民超市二店");
        assertEquals("13912340001", listed.getString("mobile"));
        TimePickerHelper.openShopPublish(null, listed.getString("id"), "周边商家");
        ConvenientYelloPagePutActivity page = started(ConvenientYelloPagePutActivity.class);
        waitFor(() -> shows(page, "新民村便民超市二店"));
        assertTrue(shows(page, "超市"));
        assertTrue(shows(page, "8:00-21:00"));
        assertTrue(shows(page, "新民村村部"));

        // 商家管理 of the district's station master (a role of the user there) lists it beside the seeded shop of a village under it
        UserSession.setAreaId("430902000000");
        ManagerInfoActivity shops = MenuTaps.open(ManagerInfoActivity.class, MenuTaps.role("WebMasterFragment", "商家管理"));
        waitFor(() -> managed(shops, "新民村便民超市二店"));
        assertTrue(managed(shops, "新民村便民超市二店"));
        assertTrue(managed(shops, "新民村鲜果店"));
    }

    @Test
    public void yellowPagesListTheAreaAndOpenThePublishForm() throws Exception {
        login();
        QaScreens.tapMenu(1, "黄页地图");
        YelloActivity pages = started(YelloActivity.class);
        WebView list = web(pages.getWindow().getDecorView());
        assertTrue(shadowOf(list).getLastLoadedUrl(), shadowOf(list).getLastLoadedUrl().contains("/village/yc/life/" + UserSession.getGlobalAreaCode() + "/list.html"));
        click(pages, R.id.txt_header_right);
        assertTrue(shows(started(YelloPagePutActivity.class), "黄页发布"));
    }

    @Test
    public void businessAddedFromTheServicesIsListed() throws Exception {
        login();
        QaScreens.tapMenu(1, "添加商家");
        YelloPagePutActivity form = started(YelloPagePutActivity.class);
        click(form, R.id.ll_categories);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CategoryDialog);
        ListView kinds = findList((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        ((EditText) form.findViewById(R.id.et_found_shop)).setText("新民村农家乐二店");
        ((EditText) form.findViewById(R.id.et_found_phone)).setText("13912340003");
        ((EditText) form.findViewById(R.id.et_found_scope)).setText("农家饭菜");
        click(form, R.id.ll_found_rigion);
        ShadowActivity.IntentForResult area = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(area.intent, 10, new Intent().putExtra("name", "新民村").putExtra("id", "430902100201"));
        click(form, R.id.ll_location);
        CarAddress.CarAddressThree place = new CarAddress.CarAddressThree(); // as the map picker posts it
        place.data = new PositionEntity();
        place.data.address = "新民村村部";
        place.data.longitude = 112.32;
        place.data.latitue = 28.59;
        EventBusUtils.post(place);
        click(form, R.id.ll_put);
        assertEquals(ShadowToast.getTextOfLatestToast(), "发布", ((TextView) form.findViewById(R.id.btn_put)).getText().toString());

        publishWithAPicture(form);
        assertTrue(form.isFinishing());
        assertEquals("13912340003", listedBusiness("新民村农家乐二店").getString("mobile"));

        // and in 商家管理 of the district's convenient-service worker (a role of the user there): 服务 → the worker's home → 商家管理
        UserSession.setAreaId("430902000000");
        ManagerInfoActivity shops = MenuTaps.open(ManagerInfoActivity.class, MenuTaps.role("ConvenientWaiterFragment", "商家管理"));
        waitFor(() -> managed(shops, "新民村农家乐二店"));
        assertTrue(managed(shops, "新民村农家乐二店"));
    }

    /** Whether a row of the management list shows the shop's name as its title, laid out tall enough for every row. */
    private static boolean managed(ManagerInfoActivity screen, String name) {
        View list = screen.findViewById(R.id.rv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        View title = MenuTaps.shown(list, name);
        return title != null && title.getId() == R.id.tv_title;
    }

    /** Adds a picture on the form's second step and, once it is uploaded, publishes. */
    private static void publishWithAPicture(Activity form) throws Exception {
        GridView pictures = form.findViewById(R.id.grid_view);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        DoworkSteps.pickPicture(form);
        waitFor(() -> ((ImageGridAdapter) pictures.getAdapter()).getImageKeys().size() == 1);
        Thread.sleep(850);
        click(form, R.id.ll_put);
        waitFor(form::isFinishing);
    }

    private static WebView web(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = web(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void typedScopeIsPublished() throws Exception {
        ConvenientYelloPagePutActivity form = openPublish();
        fillFirstStep(form, "新民村修车铺二店", "13912340004");
        ((EditText) form.findViewById(R.id.et_found_scope)).setText("补胎修车");
        click(form, R.id.ll_put);
        publishWithAPicture(form);
        assertEquals("补胎修车", listedBusiness("新民村修车铺二店").getString("special"));
    }

    @Test
    public void businessWithoutPhoneIsRefused() throws Exception {
        ConvenientYelloPagePutActivity form = openPublish();
        fillFirstStep(form, "新民村农资店二店", "");
        click(form, R.id.ll_put);
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        assertEquals("下一步", ((TextView) form.findViewById(R.id.btn_put)).getText().toString());
    }

    @Test
    public void reviewIsKeptWithTheBusiness() throws Exception {
        login();
        String shop = publishedShop("新民村理发店二店");
        PutCommentActivity review = Robolectric.buildActivity(PutCommentActivity.class,
                new Intent().putExtra("businessId", shop)).setup().get();
        ((MaterialRatingBar) review.findViewById(R.id.rb_comment)).setProgress(4);
        ((EditText) review.findViewById(R.id.et_comment)).setText("师傅手艺好，价格实在");
        click(review, R.id.ll_put);
        waitFor(review::isFinishing);
        assertTrue(review.isFinishing());

        AtomicReference<JSONObject> info = new AtomicReference<>();
        YellowPageApi.getShopInfo(new String[]{shop}, callback(info));
        waitFor(() -> info.get() != null);
        JSONObject comment = info.get().getJSONObject("info").getJSONArray("commentList").getJSONObject(0);
        assertEquals("师傅手艺好，价格实在", comment.getString("content"));
        assertEquals(4, comment.getIntValue("score"));
    }

    @Test
    public void reportOnABusinessIsTaken() throws Exception {
        login();
        String shop = publishedShop("新民村小卖部二店");
        ToastUtil.openReport(null, "2", shop);
        ToReportActivity report = started(ToReportActivity.class);
        GridView kinds = report.findViewById(R.id.grid_lable);
        waitFor(() -> shows(report, "价格欺诈"));
        click(report, R.id.txt_header_right);
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        kinds.getChildAt(1).findViewById(R.id.txt_light_name).performClick();
        click(report, R.id.txt_header_right);
        assertEquals("举报内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.edit_report_content)).setText("实际价格比标价高");
        click(report, R.id.txt_header_right);
        waitFor(() -> shows(report, "举报成功"));
        assertTrue(shows(report, "举报成功"));
    }

    private static ConvenientYelloPagePutActivity openPublish() throws Exception {
        login();
        UserSession.setHomeTownName("新民村");
        UserSession.position.address = "新民村村部";
        UserSession.position.longitude = 112.32;
        UserSession.position.latitue = 28.59;
        TimePickerHelper.openShopPublish(null, "", "周边商家");
        return started(ConvenientYelloPagePutActivity.class);
    }

    private static void fillFirstStep(ConvenientYelloPagePutActivity form, String name, String phone) throws Exception {
        click(form, R.id.ll_categories);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDialog);
        ListView kinds = findList((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        ((EditText) form.findViewById(R.id.et_found_shop)).setText(name);
        ((EditText) form.findViewById(R.id.et_found_phone)).setText(phone);
        click(form, R.id.ll_found_rigion);
        ShadowActivity.IntentForResult area = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(area.intent, 10, new Intent().putExtra("name", "新民村").putExtra("id", "430902100201"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A business published by another user, through the yellow pages' own call. */
    private static String publishedShop(String name) throws Exception {
        com.lanvatia.wubacountry.yellowpage.model.ShopBusinesses shop = new com.lanvatia.wubacountry.yellowpage.model.ShopBusinesses();
        shop.businessName = name;
        shop.mobile = "13912340002";
        AtomicReference<JSONObject> saved = new AtomicReference<>();
        YellowPageApi.putShop(shop, callback(saved));
        waitFor(() -> saved.get() != null);
        return saved.get().getString("id");
    }

    private static JSONObject listedBusiness(String name) throws Exception {
        AtomicReference<JSONObject> page = new AtomicReference<>();
        NflibApi.getLifeList("112.32", "28.59", "1", "100", "", "", "", "", callback(page));
        waitFor(() -> page.get() != null);
        JSONArray list = page.get().getJSONArray("list");
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.getJSONObject(i).getString("businessName"))) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static NetCallback callback(AtomicReference<JSONObject> into) {
        return new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                into.set(code == 0 ? data : new JSONObject());
            }
        };
    }

    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
