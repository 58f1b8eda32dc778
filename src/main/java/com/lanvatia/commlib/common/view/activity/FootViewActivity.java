/*
 * Shows one footprint route on an AMap 2D map and lets the user save, share or delete it. onCreate
 * sets up the map, then init reads the intent extras and asks FootPrintPresenter2 to load the
 * footprint, either by id (selectTab) or by location id (changeStatus). The presenter answers
 * through the view callbacks: hideLoading draws the route, fits the camera and fills the summary.
 * The footprint itself lives in the presenter, and the methods here read it through
 * getFootPrint(). The isNew, needSave and finishAfterSave flags decide which buttons show, whether
 * leaving first saves an unsaved record, and whether a finished save goes on to sharing.
 */
package com.lanvatia.commlib.common.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.NFLatLngModel;
import com.lanvatia.commlib.mvp.contract.ProfileContract;
import com.lanvatia.commlib.presenter.FootPrintPresenter2;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.BitmapUtils;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 足迹查看
 */

public class FootViewActivity extends BaseActivity implements ProfileContract.FootPrintView, AMap.OnMapLoadedListener {

    /**
     * The map view needs the activity lifecycle forwarded to it; onCreate, onResume, onPause and
     * onDestroy below do that.
     */
    private MapView mapView;
    private AMap aMap;

    private FootPrintPresenter2 presenter;

    private TextView startTv;
    private TextView endTv;
    private TextView descTv;

    private HeaderView headerView;
    private TextView saveTv;

    private LinearLayout deleteLayout;
    //是否是新的足迹
    private boolean isNew = false;

    //是否要保存
    private boolean needSave = true;
    //数据保存完成后是否进入分享
    private boolean finishAfterSave = true;

    /**
     * Chooses the header's right text and the visibility of the save button and delete bar from
     * isNew. When isNew is true, "分享" and the delete bar are offered only if the presenter's user
     * id matches the logged-in user. When isNew is false, the header shows "删除", the save button
     * is visible and the delete bar is hidden.
     */
    private void updateActionButtons() {
        if (isNew) {
            if (presenter.getUserId().equals(UserSession.getUserId())) {
                headerView.setRightSecondText("分享");
            } else {
                headerView.setRightSecondText("");
            }
            saveTv.setVisibility(View.GONE);
            // When the user ids differ, the delete bar is left in whatever visibility the layout
            // gave it.
            if (UserSession.getUserId().equals(presenter.getUserId())) {
                deleteLayout.setVisibility(View.VISIBLE);
            }
        } else {
            headerView.setRightSecondText("删除");
            saveTv.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds bounds that hold every point and also its mirror image through myPosition, so the box
     * is centred on myPosition. For example, with myPosition (30, 120) and a point (30.01,
     * 120.02), the mirror is (29.99, 119.98), and both are included. When myPosition is null,
     * nothing is included before build().
     */
    private LatLngBounds computeBounds(LatLng myPosition, List<NFLatLngModel> data) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (myPosition != null) {
            for (int i = 0; i < data.size(); i++) {
                NFLatLngModel latLngModel = data.get(i);
                LatLng latLng = new LatLng(myPosition.latitude * 2 - latLngModel.getLatitude(), myPosition.longitude * 2 - latLngModel.getLongitude());
                builder.include(latLngModel.conver());
                builder.include(latLng);
            }
        }
        return builder.build();
    }

    /**
     * 删除足迹
     */
    private void confirmDelete() {
        // On confirm, isNew hands off to presenter.logout(). Otherwise the stored footprint is
        // deleted locally and the screen closes.
        AlertDialogHelper.confirm(this, "真的要删除这条足迹吗？", "确定", "取消", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (isNew) {
                    presenter.logout();
                } else {
                    // Clearing needSave keeps the save branches in onBackPressed and onClick from
                    // running for a record that is being deleted.
                    needSave = false;
                    presenter.getFootPrint().delete();
                    finish();
                }
            }
        }).show();
    }

    /**
     * 计算最佳显示所有的点
     */
    public void moveCameraToBounds() {
        // Returns quietly until there is a footprint with at least one point and a map. This lets
        // both onMapLoaded and hideLoading call it, so whichever of the two arrives last positions
        // the camera.
        if (presenter.getFootPrint() == null) {
            return;
        }
        if (presenter.getFootPrint().getLatLngs().isEmpty()) {
            return;
        }
        if (aMap == null) {
            return;
        }
        // The first recorded point is used as the centre, so the whole route is framed
        // symmetrically around the start, with 50 px padding.
        LatLngBounds latLngBounds = computeBounds(presenter.getFootPrint().getLatLngs().get(0).conver(), presenter.getFootPrint().getLatLngs());
        if (latLngBounds == null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(presenter.getFootPrint().getLatLngs().get(0).conver(), 18));
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50));
        }
    }

    /**
     * Runs after a save (or directly from the save button when needSave is false). It shares only
     * while finishAfterSave is still true, and it always closes the screen. The back paths clear
     * finishAfterSave, so leaving by back saves without opening the share screen.
     */
    @Override
    public void showProfile() {
        dismissLoadingDialog();
        if (finishAfterSave) {
            shareFootPrint();
        }
        finish();
    }

    /**
     * Reports RESULT_OK to the caller and closes.
     */
    @Override
    public void showLoading2() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Acts as the loaded-data callback. It does nothing for a missing or empty footprint;
     * otherwise it marks the result OK, then draws, positions the camera and fills in the text.
     */
    @Override
    public void hideLoading() {
        if (presenter.getFootPrint() == null) {
            return;
        }
        if (presenter.getFootPrint().isEmpty()) {
            return;
        }
        setResult(RESULT_OK);
        drawRoute();
        moveCameraToBounds();
        showSummary();
    }

    /**
     * Adds one marker per point and joins all points, in list order, with a single red polyline 10
     * px wide.
     */
    protected void drawRoute() {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(10);
        polylineOptions.color(Color.RED);
        polylineOptions.visible(true);
        for (int i = 0; i < presenter.getFootPrint().getLatLngs().size(); i++) {
            NFLatLngModel latLngModel = presenter.getFootPrint().getLatLngs().get(i);
            // Passes the point's index and the total count, so the marker can tell start, end and
            // middle points apart.
            addPointMarker(latLngModel.conver().latitude, latLngModel.conver().longitude, latLngModel.getFormatTime(), i, presenter.getFootPrint().getLatLngs().size());
            polylineOptions.add(latLngModel.conver());
        }
        aMap.addPolyline(polylineOptions);
    }

    /**
     * Renders view_marker into a bitmap marker icon. Index 0 gets the start icon, index total-1
     * gets the end icon, and the rest show index+1. With 5 points this gives start, "2", "3", "4",
     * end. With a single point, index 0 matches first, so it shows the start icon.
     */
    @SuppressLint("SetTextI18n")
    protected void addPointMarker(double latitude, double longitude, String time, int index, int total) {

        View view = LayoutInflater.from(this).inflate(R.layout.view_marker, null);
        TextView indexTV = view.findViewById(R.id.index_tv);
        TextView timeTV = view.findViewById(R.id.time_tv);

        if (index == 0) {
            indexTV.setText("");
            indexTV.setBackgroundResource(R.mipmap.ic_foot_sprint_start);
        } else if (index == total - 1) {
            indexTV.setText("");
            indexTV.setBackgroundResource(R.mipmap.ic_foot_sprint_end);
        } else {
            indexTV.setText((index + 1) + "");
            indexTV.setBackgroundResource(R.mipmap.ic_foot_print_pos);
        }
        timeTV.setText(time);


        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(latitude, longitude));
        markerOptions.draggable(false);
        markerOptions.visible(true);
        // The icon is taken from the inflated view, so the text and background must be set before
        // this call.
        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        aMap.addMarker(markerOptions);
    }

    protected void init() {
        headerView = findViewById(R.id.header_view);
        headerView.setTitle("足迹打卡");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        startTv = findViewById(R.id.start_tv);
        endTv = findViewById(R.id.end_tv);
        descTv = findViewById(R.id.desc_tv);
        deleteLayout = findViewById(R.id.delete_ll);
        saveTv = findViewById(R.id.save_tv);
        saveTv.setOnClickListener(this);

        // The presenter must exist before the click handlers and callbacks run, since they all
        // read data through it.
        presenter = new FootPrintPresenter2(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("userId"))) {
            presenter.setUserId(getIntent().getStringExtra("userId"));
        }
        // needSave defaults to true when the caller does not pass "save".
        needSave = getIntent().getBooleanExtra("save", true);
        findViewById(R.id.delete_ll).setOnClickListener(this);
        findViewById(R.id.info_rl).setOnClickListener(this);
        int id = getIntent().getIntExtra("id", 0);
        // An id of 0 means no stored footprint is given; the screen is then treated as new and
        // loaded by locationId. If locationId is also 0, the buttons are not updated and nothing
        // is loaded.
        if (id == 0) {
            int locationID = getIntent().getIntExtra("locationId", 0);
            isNew = true;
            if (locationID != 0) {
                updateActionButtons();
                presenter.changeStatus(locationID);
            }
        } else {
            updateActionButtons();
            presenter.selectTab(id);
        }
    }

    @SuppressLint("SetTextI18n")
    protected void showSummary() {
        startTv.setText(presenter.getFootPrint().getStartAddress());
        endTv.setText(presenter.getFootPrint().getEndAddress());
        // The summary line reads: distance in km, start time to end time, then total time.
        descTv.setText(presenter.getFootPrint().getTotalDistance() + " 公里 · " + presenter.getFootPrint().getStartTime() + "-" + presenter.getFootPrint().getEndTime() + "  " + presenter.getFootPrint().getTotalTime());
    }

    @Override
    public void onBackPressed() {
        // An unsaved footprint (server id 0) is saved before leaving; showProfile then finishes
        // the activity without sharing. Otherwise the normal back handling runs.
        if (needSave && presenter.getFootPrint().getServerId() == 0) {
            finishAfterSave = false;
            showLoading("保存中");
            presenter.loadProfile();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            // Same rule as onBackPressed, but without showing the "保存中" dialog first.
            if (needSave && presenter.getFootPrint().getServerId() == 0) {
                finishAfterSave = false;
                presenter.loadProfile();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.save_tv) {
            // With needSave, the save runs first and showProfile follows from the presenter.
            // Without it, showProfile is called at once, which shares (finishAfterSave is still
            // true here) and closes.
            if (needSave) {
                saveFootPrint();
            } else {
                showProfile();
            }
        } else if (v.getId() == R.id.info_rl) {
            Intent intent = new Intent(this, FootPrintDetailActivity.class);
            Bundle bundle = new Bundle();
            // The point list is cast to Serializable to pass it whole in the bundle under "data".
            bundle.putSerializable("data", (Serializable) presenter.getFootPrint().getLatLngs());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.txt_header_right) {
            // The right header text was set by updateActionButtons: share for new footprints,
            // delete for the rest.
            if (isNew) {
                shareFootPrint();
            } else {
                confirmDelete();
            }
        } else if (v.getId() == R.id.delete_ll) {
            confirmDelete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_foot_view);
        // initMap runs before init, so aMap is set before init asks the presenter for data whose
        // callbacks draw on the map.
        initMap(savedInstanceState);
        init();
    }

    @Override
    public void onMapLoaded() {
        moveCameraToBounds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void initPresenter() {

    }

    protected void initMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(0);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
    }

    public Bitmap captureMapBitmap() {
        // Drops any old cached drawing so the rebuilt cache reflects the map as it is now,
        // including the camera move made just before.
        mapView.destroyDrawingCache();
        // 重新开启绘图缓存
        mapView.setDrawingCacheEnabled(true);
        mapView.buildDrawingCache();
        Bitmap bitmap = mapView.getDrawingCache();

        return bitmap;
    }

    public void saveFootPrint() {
        showLoading("保存中");
        presenter.loadProfile();
    }

    public void shareFootPrint() {
        // The camera is fitted to the route first, so the captured map image shows the whole
        // track.
        moveCameraToBounds();
        dismissLoadingDialog();
        Intent intent = new Intent(this, FootPrintShareActivity.class);

        intent.putExtra("data", presenter.getFootPrint());
        // The current millisecond timestamp in the file name gives each capture its own file in
        // the cache directory.
        String filePath = CacheCleaner.getCachePath() + System.currentTimeMillis() + "footprint_view.jpg";
        BitmapUtils.saveBitmap(filePath, captureMapBitmap());
        intent.putExtra("bitmapPath", filePath);
        startActivity(intent);

    }
}
