package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.P04Steps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.amap.api.maps2d.MapView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.PreViewMapActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P04.7: the villagers' service centre map (村民服务中心), opened from the main screen's header: the
 * centre of the user's village, the others around it as markers; a village without one says so.
 */
@RunWith(StandIn.class)
public class ServiceCentreMapTest {

    @Before
    public void setUp() {
        waitForToken();
    }

    private PreViewMapActivity openFromMain(String areaId) {
        UserSession.setAreaId(areaId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.go_ll).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreViewMapActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PreViewMapActivity.class, next).setup().get();
    }

    @Test
    public void centreOfTheVillageAndTheOthersAround() {
        PreViewMapActivity map = openFromMain("430902100201");
        TextView name = map.findViewById(R.id.name_tv);
        waitFor(() -> "新民村村民服务中心".contentEquals(name.getText()));
        assertEquals("长春镇新民村村部一楼", ((TextView) map.findViewById(R.id.location_tv)).getText().toString());
        assertEquals("距离0.8km", ((TextView) map.findViewById(R.id.distance_tv)).getText().toString());
        MapView mapView = map.findViewById(R.id.map_view);
        waitFor(() -> mapView.getMap().getMapScreenMarkers().size() > 1);
        assertEquals(2, mapView.getMap().getMapScreenMarkers().size());
    }

    @Test
    public void villageWithoutCentre() {
        PreViewMapActivity map = openFromMain("430903000000");
        TextView name = map.findViewById(R.id.name_tv);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("本村(社区)暂无村民服务中心", name.getText().toString());
        assertEquals(View.GONE, map.findViewById(R.id.distance_rl).getVisibility());
    }
}
