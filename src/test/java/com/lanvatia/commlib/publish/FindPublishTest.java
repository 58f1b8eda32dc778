package com.lanvatia.commlib.publish;

import static com.lanvatia.commlib.publish.PublishSteps.host;
import static com.lanvatia.commlib.publish.PublishSteps.opened;
import static com.lanvatia.commlib.publish.PublishSteps.settle;
import static com.lanvatia.commlib.publish.PublishSteps.signedIn;
import static com.lanvatia.commlib.publish.PublishSteps.tapRow;
import static com.lanvatia.commlib.publish.PublishSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.find.view.FindActivity;
import com.lanvatia.commlib.footprint.PublishHelper;
import com.lanvatia.wubacountry.testing.StandIn;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.common.view.activity.ReleaseCommonActivity;
import com.lanvatia.commlib.knowall.view.activity.BSTDetailsActivity;
import com.lanvatia.commlib.knowall.view.activity.BSTHomeActivity;
import com.lanvatia.commlib.knowall.view.activity.FindFarmRobotActivity;
import com.lanvatia.commlib.knowall.view.activity.FindJiuDaiActivity;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.PhotoPick;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The find form (找工作) opened from its publish menu entry, built from the server's
 * dictionaries, filled and published. The 找代办 and 找农机 forms of the publish page's 生活发布,
 * built from their dictionaries, filled and published with their uploaded photo; 找农机's post then listed in 发布记录.
 */
@RunWith(StandIn.class)
public class FindPublishTest {

    private FindActivity form() {
        signedIn();
        Activity host = host();
        ConfigMenu.ListBean menu = new ConfigMenu.ListBean();
        menu.code = "findfabu_job";
        menu.name = "找工作";
        PublishHelper.dispatchPublish(host, menu, 0);
        return opened(host, FindActivity.class);
    }

    private static void type(RecyclerView form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp") // every row of the form on the screen
    public void filledFormIsPublished() {
        FindActivity find = form();
        RecyclerView form = find.findViewById(R.id.rc_find);
        tapRow(form, "种植");
        type(form, R.id.et_title, "找一份种植的活");
        ((EditText) form.findViewById(R.id.et_content).findViewById(R.id.tv_content)).setText("会种水稻和蔬菜");
        type(form, R.id.et_author_name, "李四");
        type(form, R.id.et_author_phone, "13800000001");
        // the salary picker opens once its dictionary, a request apart from the rows', has arrived
        waitFor(() -> {
            form.findViewById(R.id.tv_salary).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog salaries = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(salaries).clickOnItem(1);
        find.findViewById(R.id.txt_header_right).performClick();
        waitFor(find::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp") // every row of the form on the screen
    public void contactTypedBeforeSwitchingFormIsKept() {
        FindActivity find = form();
        RecyclerView form = find.findViewById(R.id.rc_find);
        tapRow(form, "种植");
        type(form, R.id.et_author_name, "李四");
        // 我要招人: the second form, loaded on its first choice
        find.findViewById(R.id.find_person).performClick();
        waitFor(() -> {
            form.measure(0, 0);
            form.layout(0, 0, 1080, 1920);
            return form.findViewById(R.id.et_author_name) != null;
        });
        assertEquals("李四", ((EditText) form.findViewById(R.id.et_author_name)).getText().toString());
    }

    /** The seeded user's publish page (the 动态 tab's 发布 button), its item name tapped: the form it opened. */
    private static <T extends Activity> T fromPublishPage(String name, Class<T> screen) {
        MainActivity main = AccountTestBase.login("13800000000");
        ((LinearLayout) main.findViewById(com.lanvatia.wubacountry.R.id.tabbar_container)).getChildAt(2).performClick();
        FloatingActionMenu put = main.fragments.get(2).getView().findViewById(com.lanvatia.wubacountry.R.id.menu_put);
        for (int i = 0; i < put.getChildCount(); i++) {
            if (put.getChildAt(i) instanceof FloatingActionButton) put.getChildAt(i).performClick();
        }
        Activity page = Robolectric.buildActivity(ReleaseCommonActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        MenuTaps.tap(page.getWindow().getDecorView(), name);
        return started(screen);
    }

    private static <T extends Activity> T started(Class<T> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Fills a 找代办/找农机 form (a tag of the second list, a kind, the fee, text, a photo) and publishes it; the post the server lists under the theme. */
    static JSONObject publish(Activity form, String tag, String kind, String theme) throws Exception {
        waitFor(() -> {
            form.findViewById(R.id.salary_tv).performClick();
            return ShadowDialog.getLatestDialog() instanceof OptionPickerDialog;
        });
        ListView fees = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        fees.performItemClick(fees.getChildAt(1), 1, 0);
        MenuTaps.tap(form.getWindow().getDecorView(), tag);
        MenuTaps.tap(form.getWindow().getDecorView(), kind);
        ((TipsEditText) form.findViewById(R.id.et_content)).setText("十亩早稻，月底前要 " + kind);
        UploadImageGridView pictures = form.findViewById(R.id.upload_grid_view);
        PhotoPick.into(form, pictures);
        waitFor(() -> !pictures.adapter.getImageKeys().isEmpty());
        form.findViewById(R.id.txt_header_right).performClick();
        waitFor(form::isFinishing);
        JSONObject[] listed = {null};
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "knowall/list.html", new java.util.HashMap<>(java.util.Collections.singletonMap("themealias", theme)), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                listed[0] = data.getJSONArray("list").getJSONObject(0);
            }
        });
        waitFor(() -> listed[0] != null);
        assertEquals("十亩早稻，月底前要 " + kind, listed[0].getString("textField"));
        assertEquals(kind, listed[0].getString("classify"));
        // the post keeps the uploaded picture's address, not the picked file's path
        assertEquals(pictures.adapter.getImageKeys(), listed[0].getJSONObject("content").getJSONArray("imgs"));
        return listed[0];
    }

    private static ListView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) return (ListView) child;
            ListView found = child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void serviceAgentFormIsPublished() throws Exception {
        FindJiuDaiActivity form = fromPublishPage("找代办", FindJiuDaiActivity.class);
        assertEquals("402", publish(form, "水稻", "单项代办", "zhaofuwu").getString("salaryid"));
    }

    @Test
    public void farmMachineFormIsPublished() throws Exception {
        FindFarmRobotActivity form = fromPublishPage("找农机", FindFarmRobotActivity.class);
        assertEquals("442", publish(form, "带机手", "收割机", "zhaonongji").getString("salaryid"));
        // the submit opens the user's 发布记录, which lists the post
        BSTHomeActivity records = started(BSTHomeActivity.class);
        waitFor(() -> MenuTaps.shown(records.getWindow().getDecorView(), "十亩早稻，月底前要 收割机") != null);
        assertNotNull(MenuTaps.shown(records.getWindow().getDecorView(), "测试用户"));
        // its row opens the post's detail: the poster's name and the post's text
        MenuTaps.tap(records.getWindow().getDecorView(), "十亩早稻，月底前要 收割机");
        BSTDetailsActivity detail = started(BSTDetailsActivity.class);
        waitFor(() -> MenuTaps.shown(detail.getWindow().getDecorView(), "测试用户") != null);
        TextView text = ((View) MenuTaps.shown(detail.getWindow().getDecorView(), "测试用户").getParent()).findViewById(R.id.tv_content);
        assertTrue(text.getText().toString().contains("十亩早稻，月底前要 收割机"));
    }

    @Test
    public void formWithoutJobTypeIsRefused() {
        FindActivity find = form();
        RecyclerView form = find.findViewById(R.id.rc_find);
        tapRow(form, "岗位类别");
        find.findViewById(R.id.txt_header_right).performClick();
        settle();
        assertEquals("请选择岗位类别", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
    }
}
