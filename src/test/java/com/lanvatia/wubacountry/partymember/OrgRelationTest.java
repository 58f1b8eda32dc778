package com.lanvatia.wubacountry.partymember;

import static com.lanvatia.commlib.party.PartySteps.opened;
import static com.lanvatia.commlib.party.PartySteps.rowOf;
import static com.lanvatia.commlib.party.PartySteps.waitFor;
import static com.lanvatia.wubacountry.partymember.PartyMemberSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.partymember.view.activity.PartyAffairsManagerActivity;
import com.lanvatia.wubacountry.partymember.view.activity.PartyOrgRelationDetailActivity;
import com.lanvatia.wubacountry.partymember.view.activity.PartyOrgRelationInActivity;
import com.lanvatia.wubacountry.partymember.view.activity.PartyOrgRelationRecordActivity;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A member's organisation relation is moved into a branch from 党务管理 (服务 → the convenient-service
 * worker's home) and shows in the
 * transfer records, with who filled it in, and their detail.
 */
@RunWith(StandIn.class)
public class OrgRelationTest {
    private PartyAffairsManagerActivity affairs;

    @Before
    public void setUp() throws InterruptedException {
        userOfTheArea();
        // the seeded convenient-service worker of the district (no party admin): 服务 → the worker's home → 党务管理
        UserSession.setAreaId("430902000000");
        AccountTestBase.login("13800000001");
        affairs = MenuTaps.open(PartyAffairsManagerActivity.class, MenuTaps.role("ConvenientWaiterFragment", "党务管理"));
    }

    @After
    public void tearDown() {
        UserSession.setAreaId("");
    }

    /** Taps the item of 组织关系 at position and builds the screen it opens. */
    private <T extends FragmentActivity> T openRelation(int position, Class<T> screen) {
        GridView relation = affairs.findViewById(R.id.gv_org_relation);
        relation.performItemClick(relation.getAdapter().getView(position, null, relation), position, position);
        return opened(affairs, screen);
    }

    private PartyOrgRelationInActivity fillTransferIn(String name) {
        PartyOrgRelationInActivity in = openRelation(0, PartyOrgRelationInActivity.class);
        ((EditText) in.findViewById(R.id.et_name)).setText(name);
        ((EditText) in.findViewById(R.id.et_id_number)).setText("430902198801010011");
        ((EditText) in.findViewById(R.id.et_phone)).setText("13800009301");
        ((EditText) in.findViewById(R.id.et_out_party)).setText("城关镇第二党支部");
        return in;
    }

    @Test
    public void transferInIsListedInTheRecords() throws Exception {
        PartyOrgRelationInActivity in = fillTransferIn("孙建华");
        GridView branches = in.findViewById(R.id.gv_in_party);
        waitFor(() -> branches.getAdapter() != null);
        branches.getAdapter().getView(0, null, branches).findViewById(R.id.tv_branch).performClick();
        in.findViewById(R.id.btn_submit).performClick();
        waitFor(in::isFinishing);
        assertTrue(in.isFinishing());

        PartyOrgRelationRecordActivity records = openRelation(2, PartyOrgRelationRecordActivity.class);
        ListView list = records.findViewById(R.id.lv_list);
        waitFor(() -> rowOf(list, R.id.tv_name, "孙建华") >= 0);
        int row = rowOf(list, R.id.tv_name, "孙建华");
        assertEquals("转入记录", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_record)).getText().toString());
        assertEquals("转入支部：河西村志愿者协会", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_in_branch)).getText().toString());
        assertEquals("填写人：王便民", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_input_name)).getText().toString());

        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        PartyOrgRelationDetailActivity detail = opened(records, PartyOrgRelationDetailActivity.class);
        TextView outBranch = detail.findViewById(R.id.tv_branch);
        waitFor(() -> "城关镇第二党支部".contentEquals(outBranch.getText()));
        assertEquals("孙建华", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800009301", ((TextView) detail.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void transferInWithoutBranchIsRefused() {
        PartyOrgRelationInActivity in = fillTransferIn("孙建华");
        in.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择申请转入支部", ((TextView) in.findViewById(R.id.tv_in_branch)).getError().toString());
        assertFalse(in.isFinishing());
    }
}
