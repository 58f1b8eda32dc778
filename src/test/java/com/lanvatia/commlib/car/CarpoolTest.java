package com.lanvatia.commlib.car;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static com.lanvatia.commlib.resume.ResumeSteps.pickOption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.view.activity.CarEditCarInfoActivity;
import com.lanvatia.commlib.car.view.activity.CarFabuRoadActivity;
import com.lanvatia.commlib.car.view.activity.CarRecomRoadActivity;
import com.lanvatia.commlib.car.view.activity.ShunFengCheListActivity;
import com.lanvatia.commlib.carpool.common.LocationPickerLauncher;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.model.CarAddress;
import com.lanvatia.wubacountry.yicun.view.activity.car.CarReleaseMyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A trip published on the 顺风车 form is listed in the carpool list and under 我的发布, where it
 * can be deleted; an owner's trip carries the car saved on 编辑车辆; one's own trip opens the recommended
 * trips, another's its route; the list opens the carpool agreement; a form without a start is refused.
 */
@RunWith(StandIn.class)
public class CarpoolTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    private static PositionEntity place(String address) {
        PositionEntity place = new PositionEntity();
        place.address = address;
        place.district = "资阳区";
        place.latitue = 28.59;
        place.longitude = 112.32;
        return place;
    }

    /** The publish form as the 顺风车 publish menu opens it, on the tab given (0 人找车, 1 车找人). */
    private static CarFabuRoadActivity openForm(int tab) throws Exception {
        login();
        LocationPickerLauncher.openCarpoolPublish(null, "顺风车");
        CarFabuRoadActivity form = started(CarFabuRoadActivity.class);
        ((ViewPager) form.findViewById(R.id.viewpager_fabu)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /**
     * Fills the form's current tab: the places as the map picker (AddressMapActivity, opened on the
     * type of place) posts them, 2 people, a time, the remark.
     */
    private static void fill(CarFabuRoadActivity form, Object start, Object end, String remark) throws Exception {
        int tab = ((ViewPager) form.findViewById(R.id.viewpager_fabu)).getCurrentItem();
        android.view.View page = form.getSupportFragmentManager().getFragments().get(tab).getView();
        page.findViewById(R.id.tv_route_end).performClick();
        android.content.Intent picker = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lanvatia.wubacountry.yicun.view.activity.address.AddressMapActivity", picker.getComponent().getClassName());
        assertEquals(tab * 2 + 2, picker.getIntExtra("type", 0));
        EventBusUtils.post(start);
        EventBusUtils.post(end);
        page.findViewById(R.id.tv_route_seat).performClick();
        pickOption(1);
        page.findViewById(R.id.tv_route_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) page.findViewById(R.id.et_route_remark)).setText(remark);
        ((CheckBox) page.findViewById(R.id.cb_route_agree)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 服务 → 顺风车. */
    private static ShunFengCheListActivity openList() throws Exception {
        QaScreens.tapMenu(1, "顺风车");
        return started(ShunFengCheListActivity.class);
    }

    @Test
    public void publishedTripIsListedAndInMyTrips() throws Exception {
        CarFabuRoadActivity form = openForm(0);
        CarAddress.CarAddressOne start = new CarAddress.CarAddressOne();
        start.data = place("资阳汽车站");
        CarAddress.CarAddressTwo end = new CarAddress.CarAddressTwo();
        end.data = place("长春镇政府");
        fill(form, start, end, "带一个行李箱，下午出发");
        click(form, R.id.txt_header_right);
        waitFor(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        ShunFengCheListActivity list = openList();
        waitFor(() -> shows(list, "带一个行李箱，下午出发"));
        assertTrue(shows(list, "资阳汽车站"));
        assertTrue(shows(list, "测试用户"));

        QaScreens.tapMenu(4, "我的顺风车");
        CarReleaseMyActivity mine = started(CarReleaseMyActivity.class);
        waitFor(() -> shows(mine, "资阳汽车站 → 长春镇政府"));
        assertTrue(shows(mine, "人找车"));
    }

    @Test
    public void agreementOpens() throws Exception {
        login();
        ShunFengCheListActivity list = openList();
        click(list, R.id.tv_protocol);
        android.content.Intent[] page = new android.content.Intent[1];
        waitFor(() -> (page[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals("com.lanvatia.nflib.view.activity.WebThridUrlActivity", page[0].getComponent().getClassName());
        assertEquals("顺风车协议", page[0].getStringExtra("title"));
        // the agreement's page is on the server the app talks to
        assertEquals(com.lanvatia.nflib.api2.ApiUrls.apiHost + "h5/ride/protocol.html", page[0].getStringExtra("url"));
    }

    @Test
    public void ownerTripCarriesTheSavedCar() throws Exception {
        CarFabuRoadActivity form = openForm(1);
        android.view.View page = form.getSupportFragmentManager().getFragments().get(1).getView();
        page.findViewById(R.id.tv_route_car).performClick();
        CarEditCarInfoActivity car = started(CarEditCarInfoActivity.class);
        ((EditText) car.findViewById(R.id.et_caredit_model)).setText("五菱宏光");
        ((EditText) car.findViewById(R.id.et_caredit_number)).setText("湘H12345");
        ((EditText) car.findViewById(R.id.et_caredit_color)).setText("白色");
        ((EditText) car.findViewById(R.id.et_caredit_size)).setText("7");
        click(car, R.id.txt_header_right);
        waitFor(() -> shows(form, "湘H12345 五菱宏光"));

        CarAddress.CarAddressThree start = new CarAddress.CarAddressThree();
        start.data = place("新民村村口");
        CarAddress.CarAddressfour end = new CarAddress.CarAddressfour();
        end.data = place("益阳火车站");
        fill(form, start, end, "每天早上七点进城");
        click(form, R.id.txt_header_right);
        waitFor(form::isFinishing);

        ShunFengCheListActivity list = openList();
        ((ViewPager) list.findViewById(R.id.vp)).setCurrentItem(2);
        waitFor(() -> shows(list, "每天早上七点进城"));
        assertTrue(shows(list, "湘H12345 五菱宏光"));
        assertTrue(shows(list, "车找人"));
    }

    /** A trip published through CarApi as the user given; the reply's id once it is there. */
    private static void publish(String userId, String classify, String remark) throws Exception {
        com.lanvatia.commlib.car.model.CarFabuBean trip = new com.lanvatia.commlib.car.model.CarFabuBean();
        trip.classify = classify;
        trip.startedAddress = "资阳区政府";
        trip.finishedAddress = "新民村";
        trip.startedLatitude = "28.59";
        trip.startedLongitude = "112.32";
        trip.finishedLatitude = "28.62";
        trip.finishedLongitude = "112.35";
        trip.seat = "3";
        trip.startedTime = "2030-05-01 08:00:00";
        trip.remark = remark;
        final boolean[] done = {false};
        com.lanvatia.commlib.car.api.CarApi.publishRoute(trip, userId, new com.lanvatia.nflib.api2.NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject data, String msg, int id) {
                done[0] = code == 0;
            }
        });
        waitFor(() -> done[0]);
    }

    /** Whether the (first) trip list of the screen holds a trip with the remark. */
    private static boolean listed(android.app.Activity screen, String remark) {
        androidx.recyclerview.widget.RecyclerView trips = com.lanvatia.commlib.resume.ResumeSteps.find(screen, androidx.recyclerview.widget.RecyclerView.class);
        com.lanvatia.commlib.car.view.adapter.RecommendRouteAdapter adapter = (com.lanvatia.commlib.car.view.adapter.RecommendRouteAdapter) trips.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) if (remark.equals(adapter.getItem(i).remark)) return true;
        return false;
    }

    /** Taps the trip of the list's first tab that has the remark. */
    private static void tap(ShunFengCheListActivity list, String remark) throws Exception {
        waitFor(() -> listed(list, remark));
        androidx.recyclerview.widget.RecyclerView trips = com.lanvatia.commlib.resume.ResumeSteps.find(list, androidx.recyclerview.widget.RecyclerView.class);
        com.lanvatia.commlib.car.view.adapter.RecommendRouteAdapter adapter = (com.lanvatia.commlib.car.view.adapter.RecommendRouteAdapter) trips.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (remark.equals(adapter.getItem(i).remark)) {
                trips.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                trips.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
    }

    @Test
    public void ownTripShowsRecommendedTrips() throws Exception {
        login();
        publish("14101", "owner", "顺路带人去资阳区政府");
        publish("10001", "passenger", "找车去新民村看亲戚");
        tap(openList(), "找车去新民村看亲戚");
        com.lanvatia.commlib.car.view.activity.CarRecomRoadActivity recommend = started(com.lanvatia.commlib.car.view.activity.CarRecomRoadActivity.class);
        waitFor(() -> listed(recommend, "顺路带人去资阳区政府"));
        assertTrue(listed(recommend, "顺路带人去资阳区政府"));
        assertTrue(shows(recommend, "找车去新民村看亲戚"));
        assertTrue(shows(recommend, "3人乘坐"));
    }

    @Test
    public void callQuestionTurnedWithTheScreenOnlyCloses() throws Exception {
        login();
        publish("14105", "owner", "顺路带人去新民村");
        publish("10001", "passenger", "找车去资阳区政府办事");
        tap(openList(), "找车去资阳区政府办事");
        android.content.Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CarRecomRoadActivity> screen = Robolectric.buildActivity(CarRecomRoadActivity.class, opened).setup();
        waitFor(() -> listed(screen.get(), "顺路带人去新民村"));
        RecyclerView trips = com.lanvatia.commlib.resume.ResumeSteps.find(screen.get(), RecyclerView.class);
        trips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_route_item_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate(); // the screen turns while 确定拨打电话？ shows
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.btn_confirm_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(question.isShowing());
    }

    @Test
    public void otherTripShowsItsRoute() throws Exception {
        login();
        publish("14102", "owner", "周末回村，可带三人");
        tap(openList(), "周末回村，可带三人");
        com.lanvatia.wubacountry.yicun.view.activity.car.CarSeeRouteActivity route = started(com.lanvatia.wubacountry.yicun.view.activity.car.CarSeeRouteActivity.class);
        assertTrue(shows(route, "查看地址"));
    }

    /**
     * 我的顺风车 of the user given, holding the one trip published with the remark: the trip selected
     * and 删除 tapped, so the delete question shows.
     */
    private static ActivityController<CarReleaseMyActivity> askToDeleteMyTrip(String userId, String remark) throws Exception {
        login();
        com.lanvatia.nflib.api2.UserSession.setUserId(userId);
        publish(userId, "passenger", remark);
        QaScreens.tapMenu(4, "我的顺风车");
        com.lanvatia.nflib.api2.UserSession.setUserId(userId); // the main screen refreshed the seeded user
        android.content.Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CarReleaseMyActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<CarReleaseMyActivity> screen = Robolectric.buildActivity(CarReleaseMyActivity.class, opened).setup();
        CarReleaseMyActivity mine = screen.get();
        waitFor(() -> shows(mine, "资阳区政府 → 新民村"));
        click(mine, R.id.txt_header_right);
        android.support.v7.widget.RecyclerView trips = mine.findViewById(R.id.recyclev_releasemy);
        trips.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(mine, R.id.txt_header_right);
        return screen;
    }

    @Test
    public void myTripIsDeleted() throws Exception {
        CarReleaseMyActivity mine = askToDeleteMyTrip("14103", "明早去镇上赶集").get();
        android.support.v7.widget.RecyclerView trips = mine.findViewById(R.id.recyclev_releasemy);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_yes).performClick();
        waitFor(() -> trips.getAdapter().getItemCount() == 0); // the row leaves once the server accepts the delete
        assertEquals(0, trips.getAdapter().getItemCount());

        final int[] left = {-1};
        com.lanvatia.wubacountry.yicun.api.ResumeApi.getMyReleaseList("14103", "1", "20", new com.lanvatia.nflib.api2.NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject data, String msg, int id) {
                left[0] = data.getInteger("total");
            }
        });
        waitFor(() -> left[0] >= 0);
        assertEquals(0, left[0]);
    }

    @Test
    public void deleteQuestionTurnedWithTheScreenOnlyCloses() throws Exception {
        ActivityController<CarReleaseMyActivity> screen = askToDeleteMyTrip("14104", "后天去镇上买化肥");
        screen.recreate(); // the screen turns while the question shows
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.btn_confirm_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(question.isShowing());
        waitFor(() -> shows(screen.get(), "资阳区政府 → 新民村")); // nothing was deleted
    }

    @Test
    public void tripWithoutStartIsRefused() throws Exception {
        CarFabuRoadActivity form = openForm(0);
        click(form, R.id.txt_header_right);
        assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
