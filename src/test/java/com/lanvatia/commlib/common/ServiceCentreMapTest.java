package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.amap.api.maps2d.MapView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.PreViewMapActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.wubacountry.yicun.model.CarAddress;
import com.lanvatia.wubacountry.yicun.view.activity.address.AddressMapActivity;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The villagers' service centre map (村民服务中心), opened from the main screen's header: the
 * centre of the user's village, the others around it as markers; a new place of the centre picked
 * on the location map is reported for review; a village without one says so.
 */
@RunWith(StandIn.class)
public class ServiceCentreMapTest {

    @Before
    public void setUp() {
        waitForToken();
    }

    private PreViewMapActivity openFromMain(String areaId) {
        return screenFromMain(areaId).get();
    }

    private ActivityController<PreViewMapActivity> screenFromMain(String areaId) {
        UserSession.setAreaId(areaId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.go_ll).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreViewMapActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PreViewMapActivity.class, next).setup();
    }

    /**
     * 幸福村's centre shown, a new place of it picked on the location map: the question whether to
     * report it shows.
     */
    private static void pickNewPlace(PreViewMapActivity map) {
        TextView name = map.findViewById(R.id.name_tv);
        waitFor(() -> "幸福村村民服务中心".contentEquals(name.getText()));
        map.findViewById(R.id.update_tv).performClick();
        Intent picker = shadowOf(map).getNextStartedActivity();
        assertEquals(3, picker.getIntExtra("type", 0));
        AddressMapActivity pick = Robolectric.buildActivity(AddressMapActivity.class, picker).setup().get();
        assertEquals("选择地址", ((TextView) pick.findViewById(R.id.txt_header_title)).getText().toString());

        // the place the picker answers (AMap's geocoder is out of reach here)
        CarAddress.CarAddressThree picked = new CarAddress.CarAddressThree();
        picked.data = new PositionEntity();
        picked.data.address = "长春镇幸福村新村部";
        picked.data.latitue = 28.605;
        picked.data.longitude = 112.335;
        EventBus.getDefault().post(picked);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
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

    @Test
    public void newPlaceReportedForReview() {
        UserSession.setUserId("10001");
        PreViewMapActivity map = openFromMain("430902100202");
        pickNewPlace(map);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.lanvatia.nflib.R.id.tv_confirm_ok).performClick();
        TextView review = map.findViewById(R.id.address_tv);
        waitFor(() -> review.getText().length() > 0);
        assertEquals("您已上传新地址：长春镇幸福村新村部，后台审核中", review.getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.upload_rl).getVisibility());
    }

    @Test
    public void reportQuestionTurnedWithTheScreenKeepsItsTextAndOnlyCloses() {
        UserSession.setUserId("10001");
        ActivityController<PreViewMapActivity> screen = screenFromMain("430902100202");
        pickNewPlace(screen.get());
        screen.recreate(); // the screen turns while the question shows
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("长春镇幸福村新村部,是否确认上报", ((TextView) confirm.findViewById(com.lanvatia.nflib.R.id.tv_confirm_message)).getText().toString());
        confirm.findViewById(com.lanvatia.nflib.R.id.tv_confirm_ok).performClick();
        assertFalse(confirm.isShowing());
    }

    @Test
    public void reportingNeedsLogin() {
        PreViewMapActivity map = openFromMain("430902100201");
        TextView name = map.findViewById(R.id.name_tv);
        waitFor(() -> "新民村村民服务中心".contentEquals(name.getText()));
        map.findViewById(R.id.update_tv).performClick();
        assertEquals("com.lanvatia.commlib.user.view.activity.LoginActivity", shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }
}
