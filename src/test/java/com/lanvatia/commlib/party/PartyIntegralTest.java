package com.lanvatia.commlib.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.lanvatia.commlib.party.PartySteps.*;
import static org.robolectric.Shadows.shadowOf;
import static com.lanvatia.commlib.question.QaScreens.texts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.party.view.activity.PartyIntegralApplyActivity;
import com.lanvatia.commlib.party.view.activity.PartyIntegralAuditActivity;
import com.lanvatia.commlib.party.view.activity.PartyIntegralInputActivity;
import com.lanvatia.commlib.party.view.activity.PartyIntegralPlusAuditActivity;
import com.lanvatia.commlib.party.view.activity.PartyListSelectActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.audit.IntegralAuditFragmentType1;
import com.lanvatia.wubacountry.audit.IntegralWaitAuditFragment;
import com.lanvatia.wubacountry.party.adapter.IntegralAdapter;
import com.lanvatia.wubacountry.partymember.model.IntegralsBean;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Apply for points and pass the application; enter points for picked members.
 */
@RunWith(StandIn.class)
public class PartyIntegralTest {

    /** Picks an integral source in the popup PartyNavigator opens from the given field. */
    static void pickSource(Activity screen, int fieldId, String name) throws InterruptedException {
        screen.findViewById(fieldId).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        tapRow(list, R.id.tv_source_name, name);
    }

    @Before
    public void setUp() throws InterruptedException {
        managedOrganisation();
    }

    private PartyIntegralApplyActivity fillApply(String address) throws InterruptedException {
        PartyIntegralApplyActivity apply = Robolectric.buildActivity(PartyIntegralApplyActivity.class).setup().get();
        ((TextView) apply.findViewById(R.id.txt_integral_time)).setText("2024-05-02");
        ((EditText) apply.findViewById(R.id.et_integral_address)).setText(address);
        pickSource(apply, R.id.txt_integral_source, "志愿服务");
        return apply;
    }

    @Test
    public void appliedEntryIsPassedFromTheWaitingList() throws Exception {
        PartyIntegralApplyActivity apply = fillApply("河西村文化广场");
        assertEquals("志愿服务", ((TextView) apply.findViewById(R.id.txt_integral_source)).getText().toString());
        apply.findViewById(R.id.ll_submit).performClick();
        waitFor(apply::isFinishing);
        assertTrue(apply.isFinishing());

        PartyIntegralPlusAuditActivity host = Robolectric.buildActivity(PartyIntegralPlusAuditActivity.class).setup().get();
        ListView waiting = tabList(host, IntegralWaitAuditFragment.class);
        IntegralsBean.IntegralBean fresh = (IntegralsBean.IntegralBean) waiting.getAdapter().getItem(0);
        assertEquals(UserSession.getNickname(), fresh.username);
        assertEquals("志愿服务", fresh.ruleName);
        waiting.getAdapter().getView(0, null, waiting).findViewById(com.lanvatia.wubacountry.R.id.txt_pass).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        PartyIntegralAuditActivity audit = Robolectric.buildActivity(PartyIntegralAuditActivity.class, next).setup().get();
        assertEquals("志愿服务", ((TextView) audit.findViewById(R.id.tv_source)).getText().toString());
        audit.findViewById(R.id.ll_submit).performClick();
        waitFor(audit::isFinishing);
        assertTrue(audit.isFinishing());

        ListView after = tabList(Robolectric.buildActivity(PartyIntegralPlusAuditActivity.class).setup().get(), IntegralWaitAuditFragment.class);
        for (int i = 0; i < after.getAdapter().getCount(); i++) {
            assertNotEquals(fresh.id, ((IntegralsBean.IntegralBean) after.getAdapter().getItem(i)).id);
        }
    }

    @Test
    public void enteredPointsArePassedForThePickedMember() throws Exception {
        UserSession.setUserId("10001");
        UserSession.setAreaId("430902000000");
        PartyIntegralInputActivity input = MenuTaps.open(PartyIntegralInputActivity.class, MenuTaps.manager("430100000000", "积分录入"));
        ((TextView) input.findViewById(R.id.txt_time)).setText("2024-05-03");
        input.findViewById(R.id.txt_menber).performClick();
        Intent pick = shadowOf(input).getNextStartedActivityForResult().intent;
        PartyListSelectActivity select = Robolectric.buildActivity(PartyListSelectActivity.class, pick).setup().get();
        ListView members = tabList(select, com.lanvatia.commlib.manager.party.index.PartyMemberFragment.class);
        members.getAdapter().getView(rowOf(members, com.lanvatia.wubacountry.R.id.txt_username, "赵春梅"), null, members).performClick();
        select.findViewById(R.id.ll_submit).performClick();
        assertTrue(select.isFinishing());
        shadowOf(input).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("赵春梅", ((TextView) input.findViewById(R.id.txt_menber)).getText().toString());

        pickSource(input, R.id.tv_source, "参加主题党日");
        assertEquals("+5", ((TextView) input.findViewById(R.id.tv_integral_value)).getText().toString());
        input.findViewById(R.id.ll_submit).performClick();
        waitFor(input::isFinishing);
        assertTrue(input.isFinishing());

        PartyIntegralPlusAuditActivity audit = MenuTaps.open(PartyIntegralPlusAuditActivity.class, MenuTaps.manager("430100000000", "加分审核"));
        ListView passed = tabList(audit, IntegralAuditFragmentType1.class);
        IntegralsBean.IntegralBean entered = (IntegralsBean.IntegralBean) passed.getAdapter().getItem(0);
        assertEquals("2024-05-03 0:0:0", entered.time);
        assertEquals("5", entered.doublescore);
        // the 通过 tab's row names the member and the rule
        assertTrue(texts(passed.getAdapter().getView(0, null, passed)).containsAll(java.util.Arrays.asList("赵春梅", "参加主题党日", "+5")));
    }

    @Test
    public void passedListKeepsItsRowsOnLoadMore() throws Exception {
        int[] done = {0};
        for (int i = 0; i < 21; i++) {
            com.lanvatia.commlib.net.api.PartyApi.submitIntegral("2024-05-04", java.util.Arrays.asList("1"), java.util.Arrays.asList("10001"), "1", "5", new com.lanvatia.nflib.api2.NetCallback() {
                @Override
                public void onResponse(int code, com.alibaba.fastjson.JSONObject data, String msg, int id) {
                    done[0]++;
                }
            });
        }
        waitFor(() -> done[0] == 21);
        PartyIntegralPlusAuditActivity audit = Robolectric.buildActivity(PartyIntegralPlusAuditActivity.class).setup().get();
        ListView passed = tabList(audit, IntegralAuditFragmentType1.class);
        assertEquals(20, passed.getAdapter().getCount());
        // a pull up at the end of the list loads the next page under the first
        View refresh = (View) passed.getParent();
        long t = android.os.SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 400, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, 100, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, 100, 0));
        waitFor(() -> passed.getAdapter().getCount() > 20);
        assertTrue(passed.getAdapter().getCount() > 20);
    }

    @Test
    public void applicationWithoutAddressIsRefused() throws Exception {
        PartyIntegralApplyActivity apply = fillApply("");
        apply.findViewById(R.id.ll_submit).performClick();
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
    }

    @Test
    public void entryWithoutMembersIsRefused() throws Exception {
        PartyIntegralInputActivity input = Robolectric.buildActivity(PartyIntegralInputActivity.class).setup().get();
        input.findViewById(R.id.ll_submit).performClick();
        assertEquals("请选择党员", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
    }

    @Test
    public void passedRowReusedForAnEntryWithoutScoreShowsNoScore() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntegralsBean.IntegralBean scored = new IntegralsBean.IntegralBean();
        scored.doublescore = "5";
        IntegralsBean.IntegralBean unscored = new IntegralsBean.IntegralBean();
        IntegralAdapter adapter = new IntegralAdapter(host, 1);
        adapter.setIntegrals(java.util.Arrays.asList(scored, unscored));
        ListView list = new ListView(host);
        View row = adapter.getView(0, null, list);
        assertEquals("+5", ((TextView) row.findViewById(com.lanvatia.wubacountry.R.id.txt_integral)).getText().toString());
        adapter.getView(1, row, list);
        assertEquals("", ((TextView) row.findViewById(com.lanvatia.wubacountry.R.id.txt_integral)).getText().toString());
    }
}
