package com.lanvatia.poverty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.common.view.activity.AddressSelectActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.poverty.view.activity.LoveStateActivity;
import com.lanvatia.poverty.view.activity.PoorMainNewActivity;
import com.lanvatia.wubacountry.testing.PhotoPick;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/**
 * The love station lists the donations and, on its other tab, the help requests; a donation
 * published from it is listed; the donation form refuses a post without a title; a results article
 * (发布扶贫成效 of the poverty home) is saved with the area picked for it.
 */
@RunWith(StandIn.class)
public class LoveStationTest extends PovertySteps {

    private static Activity station() {
        com.lanvatia.nflib.api2.UserSession.setAreaId("430902000000");
        Activity station = com.lanvatia.wubacountry.testing.MenuTaps.open(LoveStateActivity.class, com.lanvatia.wubacountry.testing.MenuTaps.service("爱心驿站"));
        waitFor(() -> shows(listed(station), "捐赠冬衣二十件"));
        return station;
    }

    private static RecyclerView listed(Activity station) {
        RecyclerView list = station.findViewById(com.lanvatia.poverty.R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static Activity donationForm(Activity station) {
        tap(listed(station).findViewById(com.lanvatia.poverty.R.id.tv_donate));
        return next(station);
    }

    @Test
    public void stationListsBothKinds() {
        Activity station = station();
        TabLayout tabs = listed(station).findViewById(com.lanvatia.poverty.R.id.tab_layout);
        tabs.getTabAt(1).select();
        waitFor(() -> shows(listed(station), "求助学费"));
    }

    @Test
    public void publishedDonationIsListed() throws Exception {
        Activity station = station();
        Activity form = donationForm(station);
        ((EditText) form.findViewById(com.lanvatia.poverty.R.id.et_title)).setText("捐书一百册 LS1");
        ((EditText) form.findViewById(com.lanvatia.poverty.R.id.tip_editcontent).findViewById(com.lanvatia.poverty.R.id.tv_content)).setText("给村小学的图书角");
        ((InputView) form.findViewById(com.lanvatia.poverty.R.id.ipv_put_name)).setContent("李老师");
        ((InputView) form.findViewById(com.lanvatia.poverty.R.id.ipv_phone)).setContent("13900000020");
        ((InputView) form.findViewById(com.lanvatia.poverty.R.id.ipv_org)).setContent("长春镇中学");
        ((EditText) form.findViewById(com.lanvatia.poverty.R.id.edit_number)).setText("430902198001010000");

        tap(form.findViewById(com.lanvatia.poverty.R.id.mtv_address));
        ShadowActivity.IntentForResult area = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(area.intent, 10, new Intent().putExtra("id", "430902100000").putExtra("name", "长春镇"));

        UploadImageGridView grid = form.findViewById(com.lanvatia.poverty.R.id.gv_upload);
        PhotoPick.into(form, grid);
        waitFor(() -> !grid.adapter.getImageKeys().isEmpty());

        tap(form.findViewById(com.lanvatia.poverty.R.id.txt_header_right));
        waitFor(form::isFinishing);
        waitFor(() -> shows(listed(station), "捐书一百册 LS1"));
    }

    @Test
    public void photoAddedWhileAnotherUploadsIsUploadedOnce() throws Exception {
        Activity form = donationForm(station());
        UploadImageGridView grid = form.findViewById(com.lanvatia.poverty.R.id.gv_upload);
        PhotoPick.into(form, grid);
        PhotoPick.into(form, grid);
        waitFor(() -> grid.adapter.getImageKeys().size() >= 2);
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.adapter.getImageKeys().size());
    }

    @Test
    public void resultsArticleIsSavedWithThePickedArea() {
        Activity home = Robolectric.buildActivity(PoorMainNewActivity.class).setup().get();
        waitFor(() -> shows(home.getWindow().getDecorView(), "发布扶贫成效"));
        View item = home.getWindow().getDecorView();
        while (item instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) item;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (shows(group.getChildAt(i), "发布扶贫成效")) item = group.getChildAt(i);
            }
        }
        while (!(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        Activity form = next(home);
        ((EditText) form.findViewById(com.lanvatia.poverty.R.id.tsle_title).findViewById(com.lanvatia.poverty.R.id.tv_content)).setText("新民村道路硬化完工");
        ((EditText) form.findViewById(com.lanvatia.poverty.R.id.tet_content).findViewById(com.lanvatia.poverty.R.id.tv_content)).setText("三公里村道已硬化");

        String ownArea = UserSession.getAreaId();
        tap(form.findViewById(com.lanvatia.poverty.R.id.tv_poverty_address));
        ShadowActivity.IntentForResult area = shadowOf(form).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(AddressSelectActivity.class, area.intent).setup().get();
        ListView levels = picker.findViewById(com.lanvatia.commlib.R.id.list_address_select);
        for (String name : new String[]{"益阳市", "资阳区", "长春镇", "新民村"}) {
            waitFor(() -> shows(levels, name));
            for (int i = 0; i < levels.getAdapter().getCount(); i++) {
                if (shows(levels.getAdapter().getView(i, null, levels), name)) levels.performItemClick(null, i, i);
            }
        }
        assertEquals(ownArea, UserSession.getAreaId());
        shadowOf(form).receiveResult(area.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("新民村", ((TextView) form.findViewById(com.lanvatia.poverty.R.id.tv_poverty_address)).getText().toString());

        tap(form.findViewById(com.lanvatia.poverty.R.id.btn_save));
        waitFor(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedAreaLevelStaysShownAfterTheReload() {
        LoveStateActivity station = (LoveStateActivity) station();
        tap(listed(station).findViewById(com.lanvatia.poverty.R.id.tv_region));
        View rows = station.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        com.lanvatia.poverty.presenter.LoveStatePresenter presenter = presenter(station);
        presenter.clearData();
        tapMenuRow(rows, "本县(区)");
        waitFor(() -> !presenter.getQuery().posts.isEmpty());
        TextView region = listed(station).findViewById(com.lanvatia.poverty.R.id.tv_region);
        assertEquals("本县(区)", region.getText().toString());
    }

    private static com.lanvatia.poverty.presenter.LoveStatePresenter presenter(LoveStateActivity station) {
        try {
            java.lang.reflect.Field field = LoveStateActivity.class.getDeclaredField("presenter");
            field.setAccessible(true);
            return (com.lanvatia.poverty.presenter.LoveStatePresenter) field.get(station);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void tapMenuRow(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            tap(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapMenuRow(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void donationNeedsATitle() {
        Activity form = donationForm(station());
        tap(form.findViewById(com.lanvatia.poverty.R.id.txt_header_right));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
