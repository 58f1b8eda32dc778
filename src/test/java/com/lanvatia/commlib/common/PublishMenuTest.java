package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.P04Steps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.ReleaseCommonActivity;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.widget.MenuGridView;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/**
 * P04.9: the generic publish page lists the area's publish menu; publishing to the hometown without
 * one asks for the hometown first; opened again, the page shows the menu with the recently used
 * group first.
 */
@RunWith(StandIn.class)
public class PublishMenuTest {

    @Test
    public void publishMenuOfTheAreaAndTheHometownAskedFirst() {
        waitForToken();
        UserSession.setUserId("10001");
        UserSession.setAreaId("430902100201");
        Activity host = host();
        QuestionRouter.openPublish(host);
        ReleaseCommonActivity page = opened(host, ReleaseCommonActivity.class);
        ListView groups = page.findViewById(R.id.lv);
        waitFor(() -> groups.getAdapter() != null);
        assertEquals(1, groups.getAdapter().getCount());
        MenuGridView villagers = (MenuGridView) groups.getAdapter().getView(0, null, groups);
        GridView grid = ReflectionHelpers.getField(villagers, "gridView");
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid, 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.lanvatia.commlib.common.view.activity.AddressSelectActivity", next.getComponent().getClassName());
        assertEquals("HomeTown", next.getStringExtra("type"));

        QuestionRouter.openPublish(host);
        ListView again = opened(host, ReleaseCommonActivity.class).findViewById(R.id.lv);
        waitFor(() -> again.getAdapter() != null);
        assertEquals(2, again.getAdapter().getCount());
        MenuGridView recent = (MenuGridView) again.getAdapter().getView(0, null, again);
        assertEquals("最近使用", ((TextView) recent.findViewById(R.id.txt_title_widget)).getText().toString());
        assertEquals(1, ((GridView) ReflectionHelpers.getField(recent, "gridView")).getAdapter().getCount());
    }
}
