/*
 * Records a footprint track on a live map, driven by the FootPrintRecorder singleton, whose
 * footprint status controls the screen. At status 0 the start button shows and the camera follows
 * the user; at 1 each location fix redraws the stored points plus the fix as a red, numbered
 * track; stopRecord sets 2. The activity registers itself as the recorder's listener in init and
 * clears it in finish. Stopping takes two steps: confirming the dialog requests one more fix, and
 * onLocationChanged completes the stop when that fix arrives. The activity forwards its lifecycle
 * calls to the MapView.
 */
package com.lanvatia.commlib.common.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.NFLatLngModel;
import com.lanvatia.commlib.mvp.contract.FootPrintContract.FootPrintView;
import com.lanvatia.commlib.footprint.FootPrintRecorder;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;

import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 画轨迹。
 */
@RuntimePermissions
public class FootPrintActivity extends BaseActivity implements FootPrintView, FootPrintRecorder.RecordListener, AMap.OnMapLoadedListener {
    private static final String TAG = FootPrintActivity.class.getSimpleName();
    private HeaderView headerView;
    private MapView mapView;
    private AMap aMap;
    private ImageView recordImage;
    /**
     * Set when the user confirms stopping; the next successful fix in onLocationChanged then calls
     * stopRecord and clears the flag.
     */
    private boolean isSaving = false;

    /**
     * 计算对称点的Bounds
     */
    private LatLngBounds calculateBounds(LatLng point, List<NFLatLngModel> latLngModels) {
        // Each point is added together with its mirror image through point, so the bounds are
        // centered on point. Example: a center latitude of 10 and a track latitude of 12 give a
        // mirror at 8, so the latitude span is 8 to 12 around 10. When point is null, nothing is
        // added.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (point != null) {
            for (int i = 0; i < latLngModels.size(); i++) {
                NFLatLngModel now = latLngModels.get(i);
                LatLng symmetry = new LatLng(point.latitude * 2 - now.getLatitude(), point.longitude * 2 - now.getLongitude());
                builder.include(now.conver());
                builder.include(symmetry);
            }
        }
        return builder.build();
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map_view);
        // The MapView must get onCreate with the saved state before getMap is used; its onResume,
        // onPause, onDestroy and onSaveInstanceState calls are forwarded further down.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Fully transparent colors hide the accuracy circle around the built-in location dot.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        // onMapLoaded redraws a track that is still recording once the map has loaded.
        aMap.setOnMapLoadedListener(this);
        UiSettings settings = aMap.getUiSettings();
        settings.setScaleControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        settings.setScrollGesturesEnabled(true);
        settings.setZoomControlsEnabled(false);
        settings.setZoomGesturesEnabled(true);
    }

    public void showStopDialog() {
        AlertDialogHelper.confirm(FootPrintActivity.this, "现在结束足迹记录吗？", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // The stop does not happen here: a fresh fix is requested, and isSaving tells
                // onLocationChanged to call stopRecord when that fix arrives, with the loading
                // dialog covering the wait.
                FootPrintRecorder.getInstance().requestOnceLocation();
                FootPrintActivity.this.isSaving = true;
                FootPrintActivity.this.showLoading();
            }
        }).show();
    }

    /**
     * Runs through the permission dispatcher once fine location is granted, and also from the
     * recorder's recordStart callback. Status is set to 1 before saveIfRecording is called, and
     * location updates are then restarted.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    public void startRecord() {
        FootPrintRecorder.getInstance().getFootPrint().setStatus(1);
        FootPrintRecorder.getInstance().saveIfRecording();
        FootPrintRecorder.getInstance().restartLocation();
        headerView.setTitle("正在记录");
        recordImage.setBackgroundResource(R.mipmap.ic_sprint_end_record);
    }

    public void moveCameraToFit(List<NFLatLngModel> llms) {
        if (llms == null) {
            return;
        }
        if (llms.isEmpty()) {
            return;
        }
        if (aMap == null)
            return;
        // The last point, which is the live fix when called from onLocationChanged, becomes the
        // center, so the newest position sits mid-screen while the whole track fits with 50 pixels
        // of padding. The method returns early when there are no points or no map.
        LatLng symmetryPoint = llms.get(llms.size() - 1).conver();
        LatLngBounds bounds = calculateBounds(symmetryPoint, llms);
        if (bounds == null)
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(llms.get(0).conver(), 18));
        else
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    @Override
    public void onRecordEnd() {
        // Recorder callbacks are posted to the UI thread because they touch the map and views. The
        // saved record opens with "save" false, and the header and button go back to the idle
        // look.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                aMap.clear();
                Intent intent = new Intent(FootPrintActivity.this, FootViewActivity.class);
                intent.putExtra("id", FootPrintRecorder.getInstance().getFootPrint().getId());
                intent.putExtra("userId", UserSession.getUserId());
                intent.putExtra("save", false);
                startActivity(intent);
                headerView.setTitle("足迹打卡");
                recordImage.setBackgroundResource(R.mipmap.ic_sprint_start_record);
            }
        });
    }

    @Override
    public void finish() {
        // The recorder singleton outlives this screen, so the listener is dropped here to stop
        // callbacks reaching a finished activity.
        FootPrintRecorder.getInstance().clearListener();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_footpring);
        // initMap must come first, because init requests a location fix and onLocationChanged uses
        // aMap.
        initMap(savedInstanceState);
        init();
    }

    protected void addMyLocationMarker(LatLng latLng) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.userposition)));
        // Centers the icon on the position rather than resting it on its bottom edge.
        options.anchor(0.5f, 0.5f);
        options.position(latLng);
        Marker marker = aMap.addMarker(options);
        marker.setTitle("我的位置");
        marker.setVisible(true);
    }

    protected void drawTrack(List<NFLatLngModel> locations) {
        if (locations == null) {
            return;
        }
        PolylineOptions options = new PolylineOptions();
        options.width(10);
        options.color(0xFFFF0000);
        options.visible(true);
        // Each point gets a marker showing its time and order; total lets addPointMarker recognize
        // the last point.
        for (int i = 0; i < locations.size(); i++) {
            NFLatLngModel lm = locations.get(i);
            addPointMarker(lm.conver().latitude,
                    lm.conver().longitude,
                    lm.getFormatTime(),
                    i,
                    locations.size());
            options.add(lm.conver());
        }
        aMap.addPolyline(options);
    }

    protected void init() {
        headerView = findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);

        // An empty or missing "title" extra falls back to the default title.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            headerView.setTitle("我的足迹");
        } else {
            headerView.setTitle(getIntent().getStringExtra("title"));
        }
        headerView.setClickListener(this);
        headerView.setRightTextWithIcon("", R.mipmap.ic_setting);
        findViewById(R.id.sort_img).setOnClickListener(this);
        findViewById(R.id.record_img).setOnClickListener(this);
        findViewById(R.id.my_img).setOnClickListener(this);
        recordImage = findViewById(R.id.record_img);
        recordImage.setOnClickListener(this);
        // A recording still running in the recorder shows as running when the screen opens;
        // onMapLoaded draws its track.
        if (FootPrintRecorder.getInstance().getFootPrint().getStatus() == 0) {
            recordImage.setBackgroundResource(R.mipmap.ic_sprint_start_record);
        } else {
            recordImage.setBackgroundResource(R.mipmap.ic_sprint_end_record);
            headerView.setTitle("正在记录");
            drawTrack(null);
        }

        // The listener is set before the location calls so the first fix reaches this screen.
        FootPrintRecorder.getInstance().setListener(this);
        FootPrintRecorder.getInstance().requestOnceLocation();
        FootPrintRecorder.getInstance().setListener(this);
        FootPrintRecorder.getInstance().restartLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // 重新绘制加载地图
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes with a nonzero error code are ignored.
        if (aMapLocation.getErrorCode() == 0) {
            LatLng latlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (FootPrintRecorder.getInstance().getFootPrint().getStatus() == 0) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));
            }
            // The map is cleared and rebuilt on every fix, so markers and lines never pile up.
            aMap.clear();
            addMyLocationMarker(latlng);
            // When not recording, only the position marker is shown.
            if (FootPrintRecorder.getInstance().getFootPrint().getStatus() == 0) {
                return;
            }
            // A separate list is built so that appending the live fix leaves the recorder's stored
            // points unchanged.
            List<NFLatLngModel> nflms = new ArrayList<>();
            nflms.addAll(FootPrintRecorder.getInstance().getFootPrint().getLatLngs());
            NFLatLngModel nflm = new NFLatLngModel();
            // The region text is province, city and district joined without separators.
            nflm.inject(latlng, aMapLocation.getPoiName(),
                    aMapLocation.getAdCode() + "000000",
                    aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict());
            nflms.add(nflm);
            drawTrack(nflms);
            moveCameraToFit(nflms);
            // This is the fix requested by the stop dialog: the track is drawn with it first, and
            // then stopRecord clears the map and opens the saved record.
            if (isSaving) {
                dismissLoadingDialog();
                stopRecord();
                isSaving = false;
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // Restores the track of an ongoing recording after the map loads, for example when the
        // screen is reopened during recording.
        if (FootPrintRecorder.getInstance().getFootPrint().getStatus() == 1) {
            List<NFLatLngModel> nflms = new ArrayList<>();
            nflms.addAll(FootPrintRecorder.getInstance().getFootPrint().getLatLngs());
            drawTrack(nflms);
            moveCameraToFit(nflms);
        }
    }

    public void stopRecord() {
        aMap.clear();
        // Status 2 is set before stopRecording is called, and the map, title and button are reset
        // so the screen is ready for a new recording.
        FootPrintRecorder.getInstance().getFootPrint().setStatus(2);
        Intent intent = new Intent(FootPrintActivity.this, FootViewActivity.class);
        intent.putExtra("id", FootPrintRecorder.getInstance().getFootPrint().getId());
        intent.putExtra("userId", UserSession.getUserId());
        startActivity(intent);
        headerView.setTitle("足迹打卡");
        recordImage.setBackgroundResource(R.mipmap.ic_sprint_start_record);
        FootPrintRecorder.getInstance().stopRecording();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            this.finish();
        } else if (v.getId() == R.id.sort_img) {
            startActivity(new Intent(this, FriendFootPrintActivity.class));
        } else if (v.getId() == R.id.record_img) {
            // Status 0 asks for location permission, which leads to startRecord; status 1 asks for
            // confirmation to stop; any other status does nothing.
            if (FootPrintRecorder.getInstance().getFootPrint().getStatus() == 0) {
                LocationPermissionHelper.requestLocationPermission(this);
            } else if (FootPrintRecorder.getInstance().getFootPrint().getStatus() == 1) {
                showStopDialog();
            }
        } else if (v.getId() == R.id.my_img) {
            Intent intent = new Intent(this, FootHistoryActivity.class);
            intent.putExtra("userId", UserSession.getUserId());
            startActivity(intent);
        } else if (v.getId() == R.id.txt_header_right) {
            startActivity(new Intent(this, FootPrintSettingActivity.class));
        }
    }

    @Override
    public void initPresenter() {

    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    protected void onLocationPermissionGranted() {

    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    protected void onLocationPermissionDenied() {
        ToastUtils.show("定位权限不可用，请开启定位权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationPermissionHelper.onLocationPermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with mapView.onCreate(savedInstanceState) in initMap so the map can restore its
        // state later.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 返回2点之间的长度
     */
    protected float calculateDistance(LatLng aLatlng, LatLng aLatlng1) {
        return AMapUtils.calculateLineDistance(aLatlng, aLatlng1);
    }

    /**
     * 在图层上显示点
     */
    protected void addPointMarker(double latitude, double longitude, String msg, int index, int total) {
        // The marker icon is rendered from this inflated view, so its layout decides how every
        // track marker looks.
        View view = LayoutInflater.from(this).inflate(R.layout.view_marker, null);
        TextView markerIndex = view.findViewById(R.id.index_tv);
        TextView markerTime = view.findViewById(R.id.time_tv);

        // The first point gets the start icon, the last point and index -1 get a blank label, and
        // all others show a 1-based number, so index 2 of 5 shows "3". With a single point, index
        // 0 matches first and gets the start icon.
        if (index == 0) {
            markerIndex.setText("");
            markerIndex.setBackgroundResource(R.mipmap.ic_foot_sprint_start);
        } else if (index == total - 1) {
            markerIndex.setText("");
            markerIndex.setBackgroundResource(0);
        } else if (index == -1) {
            markerIndex.setBackgroundResource(0);
            markerIndex.setText("");
        } else {
            markerIndex.setText("" + (index + 1));
            markerIndex.setBackgroundResource(R.mipmap.ic_foot_print_pos);
        }
        markerTime.setText(msg);
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(latitude, longitude));
        options.draggable(false);
        options.visible(true);
        options.icon(BitmapDescriptorFactory.fromView(view));
        aMap.addMarker(options);
    }

    @Override
    public void recordStart() {
        // Called by the recorder; startRecord changes views, so it is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startRecord();
            }
        });
    }
}
