package com.lanvatia.commlib.knowall;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.knowall.view.activity.PutJobActivity;
import com.lanvatia.commlib.knowall.view.activity.ZhongZhiManagActivity;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.testing.PhotoPick;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A 找工作 post is published once its category, salary, self-introduction and text are
 * given; without a category it is refused. A 种植管控 entry (services tab) with its crop, output,
 * picking time, text and picture is published under its theme.
 */
@RunWith(StandIn.class)
public class JobPublishTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    private static PutJobActivity openJobForm() throws Exception {
        login();
        PhoneCaller.openJobPublish(null, "找工作");
        PutJobActivity form = started(PutJobActivity.class);
        ViewGroup types = form.findViewById(R.id.gv_type);
        waitFor(() -> types.getChildCount() > 0);
        return form;
    }

    @Test
    public void jobWithoutCategoryIsRefused() throws Exception {
        PutJobActivity form = openJobForm();
        click(form, R.id.txt_header_right);
        assertEquals("请选择岗位类别", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void filledJobIsPublished() throws Exception {
        PutJobActivity form = openJobForm();
        ((ViewGroup) form.findViewById(R.id.gv_type)).getChildAt(0).findViewById(R.id.tv_label).performClick();
        ViewGroup intro = form.findViewById(R.id.gv_introduce);
        waitFor(() -> intro.getChildCount() > 0);
        intro.getChildAt(0).findViewById(R.id.tv_label).performClick();
        // the salary choices open once their dictionary has arrived
        waitFor(() -> {
            form.findViewById(R.id.tv_salary).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        ListView salaries = findList((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        salaries.performItemClick(salaries.getChildAt(0), 0, 0);
        ((TipsEditText) form.findViewById(R.id.et_content)).setText("本人有C照，开过五年货车");
        // every dictionary of the form has arrived: 发布 does nothing until the job category (找工作类别) has
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        for (int i = 0; i < 3; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        click(form, R.id.txt_header_right);
        waitFor(form::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), form.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发布成功"));
    }

    @Test
    public void plantingControlEntryIsPublished() throws Exception {
        login();
        QaScreens.tapMenu(1, "种植管控");
        ZhongZhiManagActivity form = started(ZhongZhiManagActivity.class);
        QaScreens.tap(form, "水稻");
        waitFor(() -> {
            form.findViewById(R.id.salary_tv).performClick();
            return ShadowDialog.getLatestDialog() instanceof OptionPickerDialog;
        });
        ListView outputs = findList((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        outputs.performItemClick(outputs.getChildAt(1), 1, 0);
        QaScreens.tap(form, "春季采摘");
        ((TipsEditText) form.findViewById(R.id.et_content)).setText("早稻分蘖期，防治稻飞虱");
        UploadImageGridView pictures = form.findViewById(R.id.upload_grid_view);
        PhotoPick.into(form, pictures);
        waitFor(() -> !pictures.adapter.getImageKeys().isEmpty());
        click(form, R.id.txt_header_right);
        waitFor(form::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), form.isFinishing());

        Map<String, String> theme = new HashMap<>();
        theme.put("themealias", "zhongzhiguankong");
        AtomicReference<JSONObject> listed = new AtomicReference<>();
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "knowall/list.html", theme, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                listed.set(data);
            }
        });
        waitFor(() -> listed.get() != null);
        JSONObject post = listed.get().getJSONArray("list").getJSONObject(0);
        assertEquals("早稻分蘖期，防治稻飞虱", post.getString("textField"));
        assertEquals("春季采摘", post.getString("classify"));
        assertEquals(pictures.adapter.getImageKeys(), post.getJSONObject("content").getJSONArray("imgs"));
    }

    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView found = findList((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
