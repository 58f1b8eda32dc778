package com.lanvatia.commlib.signclock.view.activity;

import static com.lanvatia.commlib.signclock.ClockSteps.find;
import static com.lanvatia.commlib.signclock.ClockSteps.open;
import static com.lanvatia.commlib.signclock.ClockSteps.opened;
import static com.lanvatia.commlib.signclock.ClockSteps.signedIn;
import static com.lanvatia.commlib.signclock.ClockSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.ClockSteps;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the attendance groups (/comm/clockgroup) to a group's 打卡 tab, clocking in at a place
 * handed in as the location fix; the clock-in is then listed for the day.
 */
@RunWith(StandIn.class)
public class ClockInTest extends ClockSteps {

    static AMapLocation fix(double latitude, double longitude, String address) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAddress(address);
        return location;
    }

    @Test
    public void clockInAtTheHandedInPlaceIsListed() {
        signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ClockGroupActivity groups = open(ClockGroupActivity.class, new Intent());
        waitFor(() -> find(groups, "资阳区村委考勤组") != null);
        find(groups, "打卡").performClick();
        ClockMainActivity main = opened(groups, ClockMainActivity.class);
        waitFor(() -> find(main, "上班 09:00") != null && find(main, "打卡") != null);
        main.findViewById(R.id.btn_clock).performClick();

        SignClockActivity clock = opened(main, SignClockActivity.class);
        clock.locationHelper.onLocationChanged(fix(28.5905, 112.3302, "资阳区村委会"));
        waitFor(() -> find(clock, "资阳区村委会") != null);
        clock.findViewById(R.id.btn_torecord).performClick();
        waitFor(clock::isFinishing);

        waitFor(() -> find(main, "打卡时间") != null);
        assertTrue(find(main, "资阳区村委会") != null);
    }

    @Test
    public void refreshedGroupsTheUserOnlyManagesOfferNoClockIn() {
        signedIn();
        UserSession.setUserId("10003");
        ClockGroupActivity groups = open(ClockGroupActivity.class, new Intent());
        waitFor(() -> find(groups, "长春镇考勤组") != null && find(groups, "新民村考勤组") != null);
        ((XRecyclerView) groups.findViewById(R.id.rv_list)).refresh();
        waitFor(() -> find(groups, "下拉刷新") != null);
        assertNull(find(groups, "打卡"));
    }

    @Test
    public void withoutAFixNothingIsClockedAndGpsIsAskedFor() {
        signedIn();
        SignClockActivity clock = open(SignClockActivity.class, new Intent().putExtra("clockMode", "1").putExtra("type", "1")
                .putExtra("recorId", "g1_none_1").putExtra("latitue", "28.59").putExtra("longitude", "112.33").putExtra("range", 500));
        ShadowDialog.reset();
        clock.findViewById(R.id.btn_torecord).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否开启GPS获得更加准确的信息？", shadowOf(dialog).getMessage().toString());
        assertFalse(clock.isFinishing());
    }
}
