package com.lanvatia.commlib.party;

import static com.lanvatia.commlib.party.P08Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.manager.party.index.PendingAuditFragment;
import com.lanvatia.commlib.party.view.activity.PartyAffairsManagerActivity;
import com.lanvatia.commlib.party.view.activity.PartyInfoModifyActivity;
import com.lanvatia.commlib.party.view.activity.PartyManagerActivity;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P08.2: party affairs management lists the members by state; a member's information is edited.
 */
@RunWith(StandIn.class)
public class PartyMembersTest {

    @Before
    public void setUp() throws InterruptedException {
        managedOrganisation();
    }

    @Test
    public void memberAuthenticationListsTheMembersWaiting() throws Exception {
        FragmentActivity host = host();
        PartyNavigator.openPartyManage(host);
        PartyAffairsManagerActivity affairs = opened(host, PartyAffairsManagerActivity.class);
        GridView party = affairs.findViewById(R.id.gv_party);
        party.performItemClick(party.getAdapter().getView(0, null, party), 0, 0);
        PartyManagerActivity manager = opened(affairs, PartyManagerActivity.class);

        ListView waiting = tabList(manager, PendingAuditFragment.class);
        assertTrue(rowOf(waiting, R.id.txt_username, "孙立") >= 0);
        assertEquals(-1, rowOf(waiting, R.id.txt_username, "赵春梅"));
        PagerSlidingTabStrip tabs = manager.findViewById(R.id.tabs_partyManager);
        assertEquals("待审核(1)", ((TextView) ((LinearLayout) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void editedInformationIsSaved() throws Exception {
        Intent intent = new Intent().putExtra("id", "m1");
        PartyInfoModifyActivity edit = Robolectric.buildActivity(PartyInfoModifyActivity.class, intent).setup().get();
        TextView name = edit.findViewById(R.id.txt_realname);
        waitFor(() -> "李建国".equals(name.getText().toString()));
        assertEquals("河西村卫生室", ((EditText) edit.findViewById(R.id.txt_workunit)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000111");
        ((EditText) edit.findViewById(R.id.txt_workunit)).setText("城关镇卫生院");
        edit.findViewById(R.id.txt_header_right).performClick();
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());

        PartyInfoModifyActivity again = Robolectric.buildActivity(PartyInfoModifyActivity.class, intent).setup().get();
        EditText unit = again.findViewById(R.id.txt_workunit);
        waitFor(() -> "城关镇卫生院".equals(unit.getText().toString()));
        assertEquals("城关镇卫生院", unit.getText().toString());
        assertEquals("13900000111", ((EditText) again.findViewById(R.id.et_phone)).getText().toString());
    }
}
