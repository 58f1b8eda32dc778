package com.lanvatia.commlib.visit;

import static com.lanvatia.commlib.visit.VisitSteps.exact;
import static com.lanvatia.commlib.visit.VisitSteps.find;
import static com.lanvatia.commlib.visit.VisitSteps.open;
import static com.lanvatia.commlib.visit.VisitSteps.opened;
import static com.lanvatia.commlib.visit.VisitSteps.row;
import static com.lanvatia.commlib.visit.VisitSteps.signedIn;
import static com.lanvatia.commlib.visit.VisitSteps.tap;
import static com.lanvatia.commlib.visit.VisitSteps.visitHome;
import static com.lanvatia.commlib.visit.VisitSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.view.activity.HelpDetailActivity;
import com.lanvatia.commlib.visit.view.activity.HelpOrderDetailActivity;
import com.lanvatia.commlib.visit.view.activity.HelpOrderReleaseActivity;
import com.lanvatia.commlib.visit.view.activity.HelpRecordReleaseActivity;
import com.lanvatia.commlib.visit.view.activity.MyHelpObjActivity;
import com.lanvatia.commlib.visit.view.activity.RecordListActivity;
import com.lanvatia.commlib.visit.view.activity.VisitHomeActivity;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The visit records (走访记录) of a paired household: one written from its list is listed
 * there and its detail (走访事件详情) shows it; one deleted from its detail is gone.
 */
@RunWith(StandIn.class)
public class VisitRecordTest extends VisitSteps {

    @Test
    public void aRecordWrittenFromTheListIsListedAndOpens() throws Exception {
        signedIn("13800000000");
        VisitHomeActivity home = visitHome();
        tap(home, "我的结对");
        MyHelpObjActivity mine = opened(home, MyHelpObjActivity.class);
        waitFor(() -> row(mine, "李大爷") != null);
        tap(row(mine, "李大爷"), "走访记录");
        RecordListActivity records = opened(mine, RecordListActivity.class);
        waitFor(() -> exact(records, "李大爷") != null);

        ((FloatingActionMenu) records.findViewById(R.id.menu)).toggle(false);
        waitFor(() -> shadowOf(records).peekNextStartedActivity() != null);
        HelpOrderReleaseActivity form = opened(records, HelpOrderReleaseActivity.class);
        assertEquals("请选择事件类型", ((android.widget.TextView) form.findViewById(R.id.type_tv)).getHint().toString());
        form.findViewById(R.id.type_tv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "政策解读") != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "政策解读");
        VisitOrderTest.fill(form, "讲解医保新政策", "上门讲解今年的医保报销比例");
        tap(form, "下单");
        waitFor(form::isFinishing);

        waitFor(() -> row(records, "政策解读 — 讲解医保新政策") != null);
        row(records, "政策解读 — 讲解医保新政策").performClick();
        HelpOrderDetailActivity detail = opened(records, HelpOrderDetailActivity.class);
        waitFor(() -> find(detail, "上门讲解今年的医保报销比例") != null);
        assertNotNull(exact(detail, "事件待处理"));
        assertNotNull(exact(detail, "群众户：李大爷"));
    }

    @Test
    public void aVisitRecordDeletedFromItsDetailIsGoneFromTheServer() {
        signedIn("13800000000");
        String[] id = {null};
        NflibApi.saveInterview("", "上门看望李大爷，问了问冬天的取暖", new ArrayList<>(), "430902195001010011", "13800000000", "10001",
                "城南村一组12号", "", "430902101001", "2", "1", new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int requestId) {
                        id[0] = data.getString("id");
                    }
                });
        waitFor(() -> id[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpDetailActivity.class).putExtra("id", id[0]);
        ActivityController<HelpDetailActivity> screen = Robolectric.buildActivity(HelpDetailActivity.class, intent).setup();
        try {
            HelpDetailActivity detail = screen.get();
            tap(detail, "删除");
            ShadowDialog.getLatestDialog().findViewById(com.lanvatia.nflib.R.id.tv_confirm_ok).performClick();
            waitFor(detail::isFinishing);
        } finally {
            screen.pause().stop().destroy();
        }
        int[] found = {-1};
        NflibApi.getCircleInfo(id[0], new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int requestId) {
                found[0] = code;
            }
        });
        waitFor(() -> found[0] != -1);
        assertEquals(1, found[0]);
    }

    @Test
    public void aVisitRecordWithoutItsTextIsNotPublished() {
        signedIn("13800000000");
        HelpRecordReleaseActivity form = open(HelpRecordReleaseActivity.class);
        tap(form, "发布");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
