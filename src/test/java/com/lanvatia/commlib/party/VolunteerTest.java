package com.lanvatia.commlib.party;

import static com.lanvatia.commlib.party.PartySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.view.activity.PartyVolunteerSignActivity;
import com.lanvatia.commlib.party.view.activity.PartyVolunteerSuccessActivity;
import com.lanvatia.nflib.widget.SelectDialog;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign up as a volunteer of an association picked from the list.
 */
@RunWith(StandIn.class)
public class VolunteerTest {

    @Before
    public void setUp() throws InterruptedException {
        managedOrganisation();
    }

    private PartyVolunteerSignActivity fill(String place) {
        PartyVolunteerSignActivity sign = Robolectric.buildActivity(PartyVolunteerSignActivity.class).setup().get();
        ((EditText) sign.findViewById(R.id.et_name)).setText("周小兰");
        ((TextView) sign.findViewById(R.id.tv_birth)).setText("1990-05");
        ((EditText) sign.findViewById(R.id.et_place)).setText(place);
        ((EditText) sign.findViewById(R.id.et_mobile)).setText("13900000222");
        return sign;
    }

    @Test
    public void signUpWithAPickedAssociationIsSubmitted() throws Exception {
        PartyVolunteerSignActivity sign = fill("河西村五组");
        sign.findViewById(R.id.ll_isoc).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDialog && ShadowDialog.getLatestDialog().isShowing());
        tapRow(findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()), android.R.id.text1, "河西村志愿者协会");
        assertEquals("河西村志愿者协会", ((TextView) sign.findViewById(R.id.tv_isoc)).getText().toString());

        sign.findViewById(R.id.btn_sign).performClick();
        waitFor(sign::isFinishing);
        assertTrue(sign.isFinishing());
        Intent next = shadowOf(sign).getNextStartedActivity();
        assertEquals(PartyVolunteerSuccessActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signUpWithoutAddressIsRefused() {
        PartyVolunteerSignActivity sign = fill("");
        sign.findViewById(R.id.btn_sign).performClick();
        assertEquals("请填写住址", ((EditText) sign.findViewById(R.id.et_place)).getError().toString());
        assertFalse(sign.isFinishing());
    }

    static android.widget.ListView findList(android.view.View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
