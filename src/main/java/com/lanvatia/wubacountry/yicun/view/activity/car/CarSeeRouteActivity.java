/*
 * Shows a driving route between two points on a 2D AMap map. Nothing is drawn until a SeeRoute
 * object reaches getAddressStart. That method is a sticky, main-thread subscriber, active once
 * DataCache.register has run in onCreate. It places the start and end markers, then
 * searchDriveRoute frames both points and sends an asynchronous drive query. The answer arrives in
 * onDriveRouteSearched, which draws the first returned path as a polyline or shows an error toast.
 * The MapView is created in onCreate and is passed the activity's resume, stop and destroy calls.
 */
package com.lanvatia.wubacountry.yicun.view.activity.car;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.yicun.model.SeeRoute;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * @类描述 查看导航的路线
 */
public class CarSeeRouteActivity extends BaseActivity implements View.OnClickListener ,RouteSearch.OnRouteSearchListener {

    HeaderView headerView;
    MapView mapView;
    AMap aMap;
    /**
     * These are fields so the marker click listener can compare a tapped marker's id against them;
     * addRouteMarkers assigns both.
     */
    Marker startMarker,endMarker;
    /**
     * A new instance is created on each searchDriveRoute call, with this activity as its listener.
     */
    RouteSearch routeSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_seeroute);
        mapView = findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is called on it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        initHeader();
        // Registering here lets the sticky SeeRoute event reach getAddressStart, which starts all
        // drawing on this screen.
        DataCache.register(this);
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_seeroute);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("查看地址");
        headerView.setClickListener(this);
    }
    /**
     * 开始搜索路径规划方案
     */
    private void searchDriveRoute(LatLonPoint start, LatLonPoint end) {
        final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        bounds.include(toLatLng(start));
        bounds.include(toLatLng(end));

        // Fits both endpoints on screen with 30 pixels of padding. The camera moves before the
        // search runs, so the view is framed even when no route comes back.
        final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds.build(), 30);
        aMap.animateCamera(update);

        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        // 第一个参数表示路径规划的起点和终点,第二个参数表示驾车模式,第三个参数表示途经点,第四个参数表示避让区域,第五个参数表示避让道路
        int currentMode = 0;
        final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, currentMode, null, null, "");
        // The result is delivered later to onDriveRouteSearched, through the listener set just
        // above.
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }
    /**
     * 添加路线的标记
     * */

    private void addRouteMarkers(LatLonPoint start, LatLonPoint end, String StartAdd, String endAdd) {
        // A tap on either endpoint toggles that marker's info window, which shows the address
        // given as its snippet. Returning true consumes the tap; false for any other marker leaves
        // the map's default handling.
        AMap.OnMarkerClickListener mapMarkerClickListener = new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getId() == startMarker.getId()) {
                    if (startMarker.isInfoWindowShown()) {
                        startMarker.hideInfoWindow();
                    } else {
                        startMarker.showInfoWindow();
                    }
                    return true;
                } else if (marker.getId() == endMarker.getId()) {
                    if (endMarker.isInfoWindowShown()) {
                        endMarker.hideInfoWindow();
                    } else {
                        endMarker.showInfoWindow();
                    }
                    return true;
                }
                return false;
            }
        };
        aMap.setOnMarkerClickListener(mapMarkerClickListener);
         // The listener reads startMarker and endMarker at tap time, so it sees the markers
         // assigned here.
         startMarker = aMap.addMarker(new MarkerOptions().position(CarSeeRouteActivity.toLatLng(start)).snippet(StartAdd)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.startroute)));
         endMarker = aMap.addMarker(new MarkerOptions().position(CarSeeRouteActivity.toLatLng(end)).snippet(endAdd)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.endroute)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCache.unregister(this);
        // Unregistering stops further SeeRoute delivery to this instance before the map is
        // released.
        mapView.onDestroy();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // A route is drawn only for a success code with at least one path. Any other code, a null
        // result or an empty path list ends in the error toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
            final DrivePath drivePath = result.getPaths()
                    .get(0);
            // Flattens the steps in order, appending every point of each step's polyline. A path
            // with two steps of 3 and 4 points gives one 7-point line.
            final List<LatLng> lat = new ArrayList<LatLng>();
            for (final DriveStep step : drivePath.getSteps()) {
                for (final LatLonPoint point : step.getPolyline()) {
                    lat.add(toLatLng(point));
                }
            }

            final PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.addAll(lat).width(7f).color(Color.GREEN);
            aMap.addPolyline(polylineOptions);
        } else  {
            ToastUtils.show(getApplicationContext(), "查询路径错误");
        }
    }
    /**
     * Converts a route-search point to a map point, keeping latitude then longitude. The camera
     * bounds, the markers and the polyline all use it.
     */
    public static LatLng toLatLng(final LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                // The header back button closes the screen with the left-in, right-out slide
                // animation.
                overridePendingTransition(R.anim.activity_trans_left_in,
                        R.anim.activity_trans_right_out);
                break;
            default:
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getAddressStart(SeeRoute seeRoute) {
        // A null event is ignored. Otherwise the markers are placed first and the route search
        // starts afterwards, each time an event arrives.
        if (seeRoute != null) {
            addRouteMarkers(seeRoute.start, seeRoute.end, seeRoute.StartAdd, seeRoute.endAdd);
            searchDriveRoute(seeRoute.start,seeRoute.end);
        }
    }
}
