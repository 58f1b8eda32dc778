package com.lanvatia.wubacountry.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.common.view.activity.RolesHomeActivity;
import com.lanvatia.commlib.common.view.fragment.ManagerFragment;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.home.index.HomeIndexFragment;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * The role home offers the manager's page to a user who manages the area they browse.
 */
@RunWith(StandIn.class)
public class HomeIndexTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ActivityController<RolesHomeActivity> host;

    /**
     * The home's fragments leave the (process-wide) event bus only when destroyed.
     */
    @After
    public void closeHost() {
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    @Test
    public void anAreaManagerGetsTheManagerHome() throws Exception {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        UserSession.setUserId("10001");
        PreferenceHelper.getInstance().putString("mechanism", "");
        // an empty role host (a BaseActivity, as the home fragments need)
        host = Robolectric.buildActivity(RolesHomeActivity.class).setup();
        RolesHomeActivity activity = host.get();
        HomeIndexFragment home = new HomeIndexFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, home).commitNow();
        // the user's roles as the server has them (none), then as a manager of this area
        waitFor(() -> !StringUtils.isEmpty(PreferenceHelper.getInstance().getString("mechanism", "")));
        UserSession.setMechanism("[{\"groupcode\":\"guanlizhe\",\"areacode\":\"" + UserSession.getAreaId() + "\",\"areaname\":\"本村\"}]");
        EventBusUtils.post(new RouterHostEvent(1));
        shadowOf(Looper.getMainLooper()).idle();

        FloatingActionMenu menu = home.getView().findViewById(R.id.menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.open(false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View managerButton = home.getView().findViewById(R.id.menu_manager);
        assertEquals(View.VISIBLE, managerButton.getVisibility());
        managerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ManagerFragment && f.isVisible()));
    }
}
