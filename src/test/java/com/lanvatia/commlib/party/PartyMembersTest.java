package com.lanvatia.commlib.party;

import static com.lanvatia.commlib.party.PartySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.view.activity.PartyInfoModifyActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A party member's information is edited (the members by state: wubacountry PartyAuthenticationTest).
 */
@RunWith(StandIn.class)
public class PartyMembersTest {

    @Before
    public void setUp() throws InterruptedException {
        managedOrganisation();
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

    @Test
    public void datesNeverGivenAreNotSaved() throws Exception {
        Intent intent = new Intent().putExtra("id", "m2");
        PartyInfoModifyActivity edit = Robolectric.buildActivity(PartyInfoModifyActivity.class, intent).setup().get();
        TextView name = edit.findViewById(R.id.txt_realname);
        waitFor(() -> "赵春梅".equals(name.getText().toString()));
        edit.findViewById(R.id.txt_header_right).performClick();
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());

        PartyInfoModifyActivity again = Robolectric.buildActivity(PartyInfoModifyActivity.class, intent).setup().get();
        TextView againName = again.findViewById(R.id.txt_realname);
        waitFor(() -> "赵春梅".equals(againName.getText().toString()));
        assertEquals("", ((TextView) again.findViewById(R.id.txt_apply_partydate)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.txt_becomedate)).getText().toString());
    }
}
