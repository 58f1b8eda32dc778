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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.view.activity.HelpObjsActivity;
import com.lanvatia.commlib.visit.view.activity.MassesInfoActivity;
import com.lanvatia.commlib.visit.view.activity.MyHelpObjActivity;
import com.lanvatia.commlib.visit.view.activity.VisitHomeActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * A party member pairs with a masses household found among the area's households; it is
 * then listed under 我的结对 and its archive (群众档案) opens with the household and its family.
 */
@RunWith(StandIn.class)
public class PairingTest extends VisitSteps {

    @Test
    public void aPairedHouseholdIsListedAndItsArchiveOpens() {
        signedIn("13800000000");
        VisitHomeActivity home = visitHome();
        tap(home, "我的结对");
        MyHelpObjActivity mine = opened(home, MyHelpObjActivity.class);
        waitFor(() -> row(mine, "李大爷") != null);
        assertNull(row(mine, "张大娘"));

        tap(mine, "添加结对");
        HelpObjsActivity households = opened(mine, HelpObjsActivity.class);
        waitFor(() -> row(households, "张大娘") != null);
        ((EditText) households.findViewById(R.id.content_et)).setText("张大娘");
        tap(households, "搜索");
        waitFor(() -> row(households, "李大爷") == null && row(households, "张大娘") != null);
        tap(row(households, "张大娘"), "结对他");
        ShadowDialog.getLatestDialog().findViewById(com.lanvatia.nflib.R.id.tv_confirm_ok).performClick();
        waitFor(() -> exact(row(households, "张大娘"), "解除结对") != null);

        waitFor(() -> row(mine, "张大娘") != null);
        find(row(mine, "张大娘"), "家庭成员").performClick();
        MassesInfoActivity archive = opened(mine, MassesInfoActivity.class);
        waitFor(() -> find(archive, "张小兰") != null && exact(archive, "张大娘") != null);
        assertNotNull(find(archive, "子女在外务工"));
    }

    @Test
    public void theManageTabCountsEachMembersPairs() {
        signedIn("13800000000");
        VisitHomeActivity home = visitHome();
        tap(home, "管理");
        tap(home, "结对情况");
        waitFor(() -> find(home, "结对(") != null);
        assertEquals("结对(1)", find(home, "结对(").getText().toString());
    }
}
