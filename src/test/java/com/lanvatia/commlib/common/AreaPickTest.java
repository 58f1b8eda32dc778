package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.AddressSelectActivity;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.wubacountry.yicun.view.activity.address.AddressMapActivity;
import com.lanvatia.wubacountry.yicun.view.activity.address.PickCityActivity;
import com.lanvatia.wubacountry.yicun.view.fragment.FragmentPoiSearch;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pick an area (the main header's picker) or a hometown from the area tree of the stand-in;
 * pick the city of the map's place picker from the city picker; search places on that map.
 */
@RunWith(StandIn.class)
public class AreaPickTest {
    private AddressSelectActivity picker;
    private ListView list;

    @Before
    public void setUp() {
        waitForToken();
    }

    private void open(String type) {
        Activity host = host();
        AppRouter.openSelectArea(host, type, "选择地区", false, 1, 5, "0");
        picker = opened(host, AddressSelectActivity.class);
        list = picker.findViewById(R.id.list_address_select);
    }

    /** Waits for the level of the given name to be listed, then taps it. */
    private void tap(String name) {
        waitFor(() -> position(name) >= 0);
        int position = position(name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private int position(String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getView(i, null, list).<TextView>findViewById(R.id.tv_address_name).getText().toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private void pickXinmin() {
        tap("湖南省");
        tap("益阳市");
        tap("资阳区");
        tap("长春镇");
        tap("新民村");
    }

    @Test
    public void pickedVillageBecomesTheSessionArea() {
        open("SelectArea");
        pickXinmin();
        assertTrue(picker.isFinishing());
        assertEquals(101, shadowOf(picker).getResultCode());
        assertEquals("新民村", UserSession.getAddress());
        assertEquals("430902100201", UserSession.getAreaId());
        assertEquals("新民村", shadowOf(picker).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void noMismatchHintWhenThePickedDistrictIsTheLocatedOne() {
        UserSession.position.district = "资阳区";
        UserSession.position.districtCode = "430902";
        open("SelectArea");
        tap("湖南省");
        tap("益阳市");
        tap("资阳区");
        waitFor(() -> position("长春镇") >= 0);
        assertEquals(View.GONE, picker.findViewById(R.id.tv_location_hint).getVisibility());
    }

    @Test
    public void pickedHometownIsSavedToTheUser() {
        UserSession.setUserId("10001");
        open("HomeTown");
        pickXinmin();
        waitFor(() -> picker.isFinishing());
        assertEquals(10, shadowOf(picker).getResultCode());
        assertEquals("新民村", UserSession.getHomeTownName());
        assertEquals("430902100201", UserSession.getHomeTownCode());
    }

    @Test
    public void hometownOfAnUnknownUserIsRefused() {
        UserSession.setUserId("99999");
        open("HomeTown");
        pickXinmin();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(!picker.isFinishing());
        assertTrue(UserSession.getHomeTownCode().isEmpty());
    }

    @Test
    public void cityPickedForTheMapComesBackToIt() {
        Activity host = host();
        AppRouter.openLocationPicker(host, 3, "选择地址", "112.335", "28.605");
        AddressMapActivity map = opened(host, AddressMapActivity.class);
        TextView city = map.findViewById(R.id.tv_citypick);
        city.performClick();
        city.performClick();
        Intent request = shadowOf(map).getNextStartedActivityForResult().intent;
        while (!PickCityActivity.class.getName().equals(request.getComponent().getClassName())) {
            request = shadowOf(map).getNextStartedActivityForResult().intent;
        }
        PickCityActivity cities = Robolectric.buildActivity(PickCityActivity.class, request).setup().get();
        RecyclerView rows = (RecyclerView) ((ViewGroup) cities.findViewById(R.id.indexableLayout)).getChildAt(0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 10000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), "长沙市")) rows.getChildAt(i).performClick();
        }
        assertTrue(cities.isFinishing());
        shadowOf(map).receiveResult(request, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("长沙市", city.getText().toString());
    }

    private AddressMapActivity openMap() {
        Activity host = host();
        AppRouter.openLocationPicker(host, 3, "选择地址", "112.335", "28.605");
        return opened(host, AddressMapActivity.class);
    }

    @Test
    public void searchBeforeTheLocatedAddressIsKnownAsksToWait() {
        UserSession.position.address = null;
        AddressMapActivity map = openMap();
        map.findViewById(R.id.tv_sertchreal).performClick();
        assertEquals("定位失败稍后处理", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, map.findViewById(R.id.tv_sertchreal).getVisibility());
    }

    @Test
    public void placesOfAnEarlierSearchGoWhenASearchFindsNone() {
        UserSession.position.address = "长春镇新民村";
        AddressMapActivity map = openMap();
        map.findViewById(R.id.tv_sertchreal).performClick();
        FragmentPoiSearch places = (FragmentPoiSearch) map.getSupportFragmentManager().findFragmentById(R.id.poi_fragment);
        RecyclerView rows = places.getView().findViewById(R.id.recy);
        // the places AMap's search answers (out of reach here): one, then none
        PositionEntity station = new PositionEntity();
        station.address = "资阳汽车站";
        places.showResults(new ArrayList<>(Collections.singletonList(station)));
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 10000);
        assertEquals(1, rows.getChildCount());
        places.showResults(new ArrayList<PositionEntity>());
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 10000);
        for (int i = 0; i < rows.getChildCount(); i++) rows.getChildAt(i).performClick();
        assertEquals(0, rows.getChildCount());
        assertEquals(View.VISIBLE, places.getView().findViewById(R.id.tv_no_result).getVisibility());
    }
}
