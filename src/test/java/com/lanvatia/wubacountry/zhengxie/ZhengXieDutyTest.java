package com.lanvatia.wubacountry.zhengxie;

import static com.lanvatia.commlib.party.PartySteps.opened;
import static com.lanvatia.commlib.party.PartySteps.rowOf;
import static com.lanvatia.commlib.party.PartySteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.RolesHomeTest;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.WebBridge;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;
import com.lanvatia.wubacountry.zhengxie.fragment.ZhengXieMemberListFragment;
import com.lanvatia.wubacountry.zhengxie.fragment.ZhengXieOnlineFragment;
import com.lanvatia.wubacountry.zhengxiecloud.view.activity.ZXReportSummaryActivity;
import com.lanvatia.wubacountry.zhengxiecloud.view.activity.ZXWebUrlActivity;
import com.lanvatia.wubacountry.zhengxiecloud.view.activity.ZhengXieActivitiesCreate;
import com.lanvatia.wubacountry.zhengxiecloud.view.activity.ZhengXieOnDutySelectActivity;
import com.lanvatia.wubacountry.zhengxiecloud.view.activity.ZhengXieOnlineActivity;
import com.lanvatia.wubacountry.zhengxiecloud.view.activity.ZhengXieOnlineAdminActivity;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The CPPCC cloud's duty manager (服务 → 政协云 → 值班管理) adds a duty with a member on duty from today, sees it in
 * today's duties (not in the coming ones) under that member and files its report.
 */
@RunWith(StandIn.class)
public class ZhengXieDutyTest {
    private ActivityController<ZhengXieOnlineAdminActivity> adminScreen;
    private ZhengXieOnlineAdminActivity admin;

    @Before
    public void setUp() throws InterruptedException {
        // the seeded user, the district's CPPCC admin: 服务 (once the user's roles are in) → 政协云 → 值班管理
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        UserSession.setAreaId("430902000000");
        MainActivity main = AccountTestBase.login("13800000000");
        RolesHomeTest.servicesTab(main, 5);
        MenuTaps.tap(main.fragments.get(1).getView(), "政协云");
        ZhengXieOnlineActivity online = AccountTestBase.next(ZhengXieOnlineActivity.class);
        TextView manager = online.findViewById(R.id.tv_manager);
        assertEquals("值班管理", manager.getText().toString());
        manager.performClick();
        adminScreen = Robolectric.buildActivity(ZhengXieOnlineAdminActivity.class, shadowOf(online).getNextStartedActivity()).setup().visible();
        admin = adminScreen.get();
    }

    @After
    public void tearDown() {
        PreferenceHelper.getInstance().putString("mechanism", "");
    }

    private ZhengXieActivitiesCreate openCreate() {
        admin.findViewById(R.id.tv_add).performClick();
        return opened(admin, ZhengXieActivitiesCreate.class);
    }

    /** The duty list of the admin's tab, once it shows the duty of that theme. */
    private ListView tab(Class<? extends Fragment> tab, String theme) throws InterruptedException {
        ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Fragment f : admin.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(R.id.list);
            }
            return list[0] != null && rowOf(list[0], R.id.txt_theme, theme) >= 0;
        });
        return list[0];
    }

    /** Adds a duty of that theme with 周明 on duty from today to the day after tomorrow. */
    private void addDuty(String theme) throws InterruptedException {
        ZhengXieActivitiesCreate create = openCreate();
        create.findViewById(R.id.tv_party_modify).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        ZhengXieOnDutySelectActivity select = Robolectric.buildActivity(ZhengXieOnDutySelectActivity.class, pick).setup().get();
        ListView members = select.findViewById(R.id.list);
        waitFor(() -> rowOf(members, R.id.txt_username, "周明") >= 0);
        members.getAdapter().getView(rowOf(members, R.id.txt_username, "周明"), null, members).performClick();
        select.findViewById(R.id.ll_submit).performClick();
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        ((EditText) create.findViewById(R.id.et_activities_theme)).setText(theme);
        // on duty from today to the day after tomorrow
        ((TextView) create.findViewById(R.id.txt_activities_begin_time)).setText(DateUtils.formatDate(System.currentTimeMillis()));
        ((TextView) create.findViewById(R.id.txt_activities_end_time)).setText(DateUtils.formatDate(System.currentTimeMillis() + 2 * 86400000L));
        ((EditText) create.findViewById(R.id.et_activities_content)).setText("在线接待群众来访");
        create.findViewById(R.id.ll_submit).performClick();
        waitFor(create::isFinishing);
        assertTrue(create.isFinishing());
    }

    @Test
    public void addedDutyIsListedAndReported() throws Exception {
        addDuty("倾听农民工心声");

        ListView today = tab(ZhengXieOnlineFragment.class, "主题：倾听农民工心声");
        // begun, so not among the coming ones (值班预告)
        for (Fragment f : admin.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZhengXieMemberListFragment) assertTrue(rowOf(f.getView().findViewById(R.id.list), R.id.txt_theme, "主题：倾听农民工心声") < 0);
        }
        View duty = today.getAdapter().getView(rowOf(today, R.id.txt_theme, "主题：倾听农民工心声"), null, today);
        // the member on duty, from the member records
        assertEquals("周明", ((TextView) duty.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("区政协", ((TextView) duty.findViewById(R.id.txt_organize)).getText().toString());
        TextView complete = duty.findViewById(R.id.txt_1);
        assertEquals("完成", complete.getText().toString());
        complete.performClick();
        Intent reportIntent = shadowOf(admin).getNextStartedActivity();
        ZXReportSummaryActivity report = Robolectric.buildActivity(ZXReportSummaryActivity.class, reportIntent).setup().get();
        ((EditText) report.findViewById(R.id.et_summary_content)).setText("接待来访群众12人次");
        report.findViewById(R.id.txt_header_right).performClick();
        waitFor(report::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        ZXReportSummaryActivity again = Robolectric.buildActivity(ZXReportSummaryActivity.class, reportIntent).setup().get();
        EditText summary = again.findViewById(R.id.et_summary_content);
        waitFor(() -> "接待来访群众12人次".contentEquals(summary.getText()));
        assertEquals("接待来访群众12人次", summary.getText().toString());
    }

    @Test
    public void failedReportPublishesNoArticle() throws Exception {
        addDuty("调解邻里纠纷");
        ListView today = tab(ZhengXieOnlineFragment.class, "主题：调解邻里纠纷");
        today.getAdapter().getView(rowOf(today, R.id.txt_theme, "主题：调解邻里纠纷"), null, today).findViewById(R.id.txt_1).performClick();
        Intent reportIntent = shadowOf(admin).getNextStartedActivity();
        ZXReportSummaryActivity report = Robolectric.buildActivity(ZXReportSummaryActivity.class, reportIntent).setup().get();
        // meanwhile the duty is removed, so the report can't be filed
        boolean[] deleted = new boolean[1];
        NflibApi.deleteActivity(reportIntent.getStringExtra("subjectid"), UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                deleted[0] = code == 0;
            }
        });
        waitFor(() -> deleted[0]);
        ((EditText) report.findViewById(R.id.et_summary_content)).setText("调解纠纷3起");
        report.findViewById(R.id.txt_header_right).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("not found"));
        assertFalse(report.isFinishing());
        assertFalse(StandIn.get("cms/list.html?channelalias=homepage&columnalias=zhengxiezixun").toString().contains("调解纠纷3起"));
    }

    @Test
    public void memberFollowedFromTheHomePageIsFollowed() throws Exception {
        addDuty("听取群众意见");
        ListView today = tab(ZhengXieOnlineFragment.class, "主题：听取群众意见");
        today.getAdapter().getView(rowOf(today, R.id.txt_theme, "主题：听取群众意见"), null, today).findViewById(R.id.txt_name).performClick();
        ZXWebUrlActivity home = opened(admin, ZXWebUrlActivity.class);
        WebBridge.AliasWebView web = (WebBridge.AliasWebView) ((FrameLayout) home.findViewById(R.id.web_container)).getChildAt(0);
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        // the member's home page calls its bridge's 关注 for 周明
        Object page = shadowOf(view).getJavascriptInterface("native");
        Method focus = page.getClass().getMethod("focus", String.class);
        focus.setAccessible(true);
        focus.invoke(page, "20911");
        waitFor(() -> "javascript:focusResult(1, 0)".equals(shadowOf(view).getLastLoadedUrl()));
        assertEquals("javascript:focusResult(1, 0)", shadowOf(view).getLastLoadedUrl());
        assertEquals(1, StandIn.get("follow/check.html?userid=" + UserSession.getUserId() + "&followid=20911").getIntValue("isfollow"));
    }

    @Test
    public void addedDutyIsListedAfterTheScreenTurns() throws Exception {
        // turned: the tabs come back from the saved state, not from the pager adapter's getItem
        admin = adminScreen.recreate().get();
        addDuty("走访困难群众");
        assertTrue(rowOf(tab(ZhengXieOnlineFragment.class, "主题：走访困难群众"), R.id.txt_theme, "主题：走访困难群众") >= 0);
    }

    @Test
    public void dutyWithoutMemberOnDutyIsRefused() {
        ZhengXieActivitiesCreate create = openCreate();
        ((EditText) create.findViewById(R.id.et_activities_theme)).setText("倾听农民工心声");
        create.findViewById(R.id.ll_submit).performClick();
        assertEquals("请选择值班人员", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }
}
