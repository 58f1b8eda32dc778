package com.lanvatia.commlib.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.party.view.activity.PartyIntegralApplyActivity;
import com.lanvatia.commlib.party.view.activity.PartyIntegralAuditActivity;
import com.lanvatia.commlib.party.view.activity.PartyIntegralPlusAuditActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.partymember.model.IntegralSourceBean;
import com.lanvatia.wubacountry.partymember.model.IntegralsBean;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * P08.1: apply for points, see the application in the audit list, pass an entry.
 */
@RunWith(StandIn.class)
public class PartyIntegralTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static boolean listShows(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(com.lanvatia.wubacountry.R.id.txt_username);
            if (text.equals(name.getText().toString())) return true;
        }
        return false;
    }

    private PartyIntegralApplyActivity fillApply(String address) throws InterruptedException {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        PartyIntegralApplyActivity apply = Robolectric.buildActivity(PartyIntegralApplyActivity.class).setup().get();
        ((TextView) apply.findViewById(R.id.txt_integral_time)).setText("2024-05-02");
        ((EditText) apply.findViewById(R.id.et_integral_address)).setText(address);
        IntegralSourceBean.ListBean source = new IntegralSourceBean.ListBean();
        source.id = "src2";
        source.name = "志愿服务";
        source.score = "3";
        EventBusUtils.post(source);
        return apply;
    }

    private ListView waitingList() throws InterruptedException {
        PartyIntegralPlusAuditActivity audit = Robolectric.buildActivity(PartyIntegralPlusAuditActivity.class).setup().get();
        waitFor(() -> audit.findViewById(com.lanvatia.wubacountry.R.id.list) != null);
        return audit.findViewById(com.lanvatia.wubacountry.R.id.list);
    }

    @Test
    public void applicationAppearsInTheWaitingList() throws Exception {
        PartyIntegralApplyActivity apply = fillApply("河西村文化广场");
        assertEquals("志愿服务", ((TextView) apply.findViewById(R.id.txt_integral_source)).getText().toString());
        apply.findViewById(R.id.ll_submit).performClick();
        waitFor(apply::isFinishing);
        assertTrue(apply.isFinishing());

        ListView list = waitingList();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertTrue(listShows(list, UserSession.getNickname()));
        assertTrue(listShows(list, "王红"));
    }

    @Test
    public void passedEntryLeavesTheWaitingList() throws Exception {
        Activity host = Robolectric.buildActivity(PartyIntegralPlusAuditActivity.class).setup().get();
        IntegralsBean.IntegralBean entry = new IntegralsBean.IntegralBean();
        entry.id = "jf1";
        entry.ruleName = "参加主题党日";
        entry.doublescore = "5";
        PartyNavigator.toIntegralAudit(host, entry, 1);
        Intent next = shadowOf(host).getNextStartedActivity();
        PartyIntegralAuditActivity audit = Robolectric.buildActivity(PartyIntegralAuditActivity.class, next).setup().get();
        assertEquals("参加主题党日", ((TextView) audit.findViewById(R.id.tv_source)).getText().toString());
        audit.findViewById(R.id.ll_submit).performClick();
        waitFor(audit::isFinishing);
        assertTrue(audit.isFinishing());

        ListView list = waitingList();
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(listShows(list, "王红"));
    }

    @Test
    public void applicationWithoutAddressIsRefused() throws Exception {
        PartyIntegralApplyActivity apply = fillApply("");
        apply.findViewById(R.id.ll_submit).performClick();
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
    }
}
