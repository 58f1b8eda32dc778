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

import android.widget.EditText;

import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.view.activity.HelpOrderDetailActivity;
import com.lanvatia.commlib.visit.view.activity.HelpOrderReleaseActivity;
import com.lanvatia.commlib.visit.view.activity.HelpRecordReleaseActivity;
import com.lanvatia.commlib.visit.view.activity.MyHelpObjActivity;
import com.lanvatia.commlib.visit.view.activity.RecordListActivity;
import com.lanvatia.commlib.visit.view.activity.VisitHomeActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The visit records (走访记录) of a paired household: one written from its list is listed
 * there and its detail (走访事件详情) shows it.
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
    public void aVisitRecordWithoutItsTextIsNotPublished() {
        signedIn("13800000000");
        HelpRecordReleaseActivity form = open(HelpRecordReleaseActivity.class);
        tap(form, "发布");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
