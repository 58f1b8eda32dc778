package com.lanvatia.poverty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.poverty.view.activity.OrgListActivity;
import com.lanvatia.poverty.view.activity.PoorMainNewActivity;
import com.lanvatia.poverty.view.activity.PovertyMySelfActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The helper's own page shows his counts and edits his registration (seen again on the
 * poverty home); a help unit is found and its page lists its helpers, one of whom opens.
 */
@RunWith(StandIn.class)
public class HelperCadreTest extends PovertySteps {

    private static View row(RecyclerView list, String text) {
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            return shows(list, text);
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void myHelpShowsCountsAndEditsTheRegistration() {
        Activity home = Robolectric.buildActivity(PoorMainNewActivity.class).setup().get();
        waitFor(() -> shows(home.getWindow().getDecorView(), "资阳区农业局"));
        Activity mine = Robolectric.buildActivity(PovertyMySelfActivity.class).setup().get();
        TextView visits = mine.findViewById(com.lanvatia.poverty.R.id.txt_put_knowall);
        waitFor(() -> !"0".equals(visits.getText().toString()));

        tap(mine.findViewById(com.lanvatia.poverty.R.id.tv_edit));
        Activity verify = next(mine);
        ((EditText) verify.findViewById(com.lanvatia.poverty.R.id.et_renzheng_name)).setText("测试干部乙");
        tap(verify.findViewById(com.lanvatia.poverty.R.id.bt_renzheng));
        waitFor(verify::isFinishing);

        Activity again = Robolectric.buildActivity(PoorMainNewActivity.class).setup().get();
        waitFor(() -> shows(again.getWindow().getDecorView(), "测试干部乙"));
    }

    @Test
    public void registrationNeedsAName() {
        Activity verify = Robolectric.buildActivity(com.lanvatia.poverty.view.activity.VerifyActivity.class).setup().get();
        ((EditText) verify.findViewById(com.lanvatia.poverty.R.id.et_renzheng_name)).setText("");
        tap(verify.findViewById(com.lanvatia.poverty.R.id.bt_renzheng));
        assertEquals("信息不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void unitPageListsItsHelpers() {
        Activity list = Robolectric.buildActivity(OrgListActivity.class).setup().get();
        ((EditText) list.findViewById(com.lanvatia.poverty.R.id.et_search)).setText("资阳区农业局");
        tap(list.findViewById(com.lanvatia.poverty.R.id.tv_search));
        tap(row(list.findViewById(com.lanvatia.poverty.R.id.lv_country), "资阳区农业局"));
        Activity unit = next(list);
        waitFor(() -> shows(unit.getWindow().getDecorView(), "本单位共录入扶贫干部4人"));
        tap(row(unit.findViewById(com.lanvatia.poverty.R.id.list_helpman), "13800000000"));
        Activity helper = next(unit);
        assertTrue(shows(helper.getWindow().getDecorView(), "资阳区农业局"));
        waitFor(() -> shows(helper.getWindow().getDecorView(), "李大山"));
    }
}
