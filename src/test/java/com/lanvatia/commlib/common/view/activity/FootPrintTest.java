package com.lanvatia.commlib.common.view.activity;

import static com.lanvatia.commlib.signclock.ClockSteps.find;
import static com.lanvatia.commlib.signclock.ClockSteps.open;
import static com.lanvatia.commlib.signclock.ClockSteps.opened;
import static com.lanvatia.commlib.signclock.ClockSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.commlib.signclock.ClockSteps;
import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.footprint.FootPrintRecorder;
import com.lanvatia.commlib.footprint.FootPrintStore;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Recording a footprint (足迹打卡, 我的足迹 of the services tab) from the location updates handed in: its points are kept in
 * SQLite and it is shown in the records (足迹记录); ended, it is stored on the server.
 */
@RunWith(StandIn.class)
public class FootPrintTest extends ClockSteps {

    private static void fix(double latitude, double longitude, String poi) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setPoiName(poi);
        location.setAdCode("430902");
        location.setProvince("湖南省");
        location.setCity("益阳市");
        location.setDistrict("资阳区");
        FootPrintRecorder.getInstance().onLocationChanged(location);
    }

    /** 我的足迹 of the services tab, recording two fixes. */
    private FootPrintActivity recordTwoPoints() throws Exception {
        QaScreens.login();
        FootPrintRecorder.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        QaScreens.tapMenu(1, "我的足迹");
        FootPrintActivity record = QaScreens.started(FootPrintActivity.class);
        record.findViewById(R.id.record_img).performClick();
        assertNotNull(find(record, "正在记录"));
        fix(28.5905, 112.3302, "资阳区村委会");
        fix(28.5950, 112.3350, "田间地头");
        return record;
    }

    @Test
    public void recordedFootprintIsStoredAndListed() throws Exception {
        FootPrintActivity record = recordTwoPoints();
        FootPringModel stored = FootPrintStore.getInstance().findById(FootPrintRecorder.getInstance().getFootPrint().getId());
        assertEquals(2, stored.getLatLngs().size());
        assertEquals("田间地头", stored.getEndAddress());

        record.findViewById(R.id.my_img).performClick();
        FootHistoryActivity history = opened(record, FootHistoryActivity.class);
        waitFor(() -> find(history, "继续记录") != null);
        assertNotNull(find(history, "资阳区村委会"));
        assertNotNull(find(history, "田间地头"));
    }

    @Test
    public void anEndedFootprintIsSavedOnTheServer() throws Exception {
        FootPrintActivity record = recordTwoPoints();
        int id = FootPrintRecorder.getInstance().getFootPrint().getId();
        record.findViewById(R.id.record_img).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_confirm_ok).performClick();
        fix(28.5990, 112.3400, "村口");
        FootViewActivity view = opened(record, FootViewActivity.class);
        waitFor(() -> find(view, "村口") != null);
        view.findViewById(R.id.save_tv).performClick();
        waitFor(view::isFinishing);
        assertNull(FootPrintStore.getInstance().findById(id));
        int shares = 0;
        for (Intent next; (next = shadowOf(view).getNextStartedActivity()) != null; ) {
            if (FootPrintShareActivity.class.getName().equals(next.getComponent().getClassName())) {
                shares++;
            }
        }
        assertEquals("保存并分享 opens one 分享足迹", 1, shares);

        FootHistoryActivity history = open(FootHistoryActivity.class, new Intent().putExtra("userId", "10001"));
        waitFor(() -> find(history, "村口") != null);
    }
}
