package com.lanvatia.wubacountry.partymember;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.lanvatia.commlib.party.view.activity.PartyIntegralInputActivity;
import com.lanvatia.commlib.party.view.activity.PartyIntegralPlusAuditActivity;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.partymember.view.activity.PartyIntegralManageActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The points menu (积分管理) leads to the points entry and the bonus audit, which commlib's party
 * screens do.
 */
@RunWith(StandIn.class)
public class PointsMenuTest {

    @Test
    public void menuOpensEntryAndAudit() {
        PartyIntegralManageActivity menu = Robolectric.buildActivity(PartyIntegralManageActivity.class).setup().get();
        menu.findViewById(R.id.ll_integral_input).performClick();
        assertEquals(PartyIntegralInputActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.ll_integral_audit).performClick();
        assertEquals(PartyIntegralPlusAuditActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
