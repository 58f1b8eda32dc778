/*
 * Shows village service centres on an AMap 2D map, with a detail panel for the one the presenter
 * holds as selected. The presenter loads data and reports back through the ConvenienceServiceView
 * methods. Those callbacks draw markers for nearby centres, fit the camera around the selected
 * one, show the result of an address upload, and switch the panel between business details and an
 * empty-state prompt. Marker taps change the selection, and the navigation button opens an
 * external map or asks the presenter to refresh. An address picked elsewhere arrives over EventBus
 * and is saved through the presenter. The selected Life, with its latitude and longitude stored as
 * strings, is shared state that many of these methods read.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.mvp.contract.ContextContract;
import com.lanvatia.commlib.presenter.ConvenienceServicePresenter;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.yicun.model.CarAddress;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.MapNavigator;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreViewMapActivity extends BaseActivity implements AMap.OnMapLoadedListener, ContextContract.ConvenienceServiceView, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {
    /**
     * Shown in the empty-state prompt and dialled by callCustomerService.
     */
    public static final String CUSTOMER_SERVICE_PHONE = "0123-456-7890";

    private MapView mapView;
    private AMap aMap;
    private ConvenienceServicePresenter presenter;


    /**
     * Builds bounds that contain every location and its mirror image through origin, so the origin
     * ends up at the centre. For origin (30, 120) and location (30.01, 120.02), the mirror is
     * (29.99, 119.98). When origin is null, no point is added to the builder.
     */
    private LatLngBounds computeBounds(LatLng origin, List<LatLng> locations) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (origin != null) {
            // Mirror each point around the origin so the origin stays centred.
            for (int i = 0; i < locations.size(); i++) {
                LatLng location = locations.get(i);
                LatLng symmetryLocation = new LatLng(origin.latitude * 2 - location.latitude, origin.longitude * 2 - location.longitude);
                b.include(location);
                b.include(symmetryLocation);
            }
        }
        return b.build();
    }

    private TextView distanceTv, locationTv;
    private TextView nameTv;
    private TextView noneTv;
    private TextView navigationTv;
    private TextView addressTv;
    private RelativeLayout uploadLayout;
    private ImageView closeImg;

    /**
     * Hides the loading dialog shown by getAddressStart, then asks the presenter to load again.
     */
    @Override
    public void showContextDone() {
        dismissLoadingDialog();
        presenter.loadContext();
    }

    /**
     * Fills the panel from the selected Life. drawMarker is false when a marker tap changed the
     * selection, because that marker already exists. The coordinates go through
     * Double.parseDouble, so the caller must have checked that they are present.
     */
    private void showBusinessInfo(boolean drawMarker) {
        nameTv.setText(presenter.getSelectedLife().businessName);
        SpannableStringBuilder distance = new SpannableStringBuilder();
        distance.append("距离");
        distance.append(Html.fromHtml("<font color='#ff5d3b'>" + presenter.getSelectedLife().distanceDesc + "</font>"));
        distanceTv.setText(distance);
        locationTv.setText(presenter.getSelectedLife().address);
        if (drawMarker) {
            // The red icon makes addMarker open this marker's info window straight away.
            addMarker(Double.parseDouble(presenter.getSelectedLife().latitude), Double.parseDouble(presenter.getSelectedLife().longitude), R.mipmap.ic_red_location, presenter.getSelectedLife());
        }
        navigationTv.setVisibility(View.VISIBLE);
        navigationTv.setText("导航");
        navigationTv.setBackground(getResources().getDrawable(R.drawable.dialog_punch_time_card_bg));
        noneTv.setVisibility(View.GONE);
        findViewById(R.id.distance_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.location_rl).setVisibility(View.VISIBLE);
    }

    /**
     * Used when no centre with coordinates is selected. It places a marker at the user's session
     * position and lets only convenience-marked users see the enter-data action.
     */
    private void showEmptyInfo(boolean drawMarker) {
        nameTv.setText("本村(社区)暂无村民服务中心");
        SpannableStringBuilder distance = new SpannableStringBuilder();
        distance.append("请联系当地便民服务员录入，若找不到便民服务员请拨打客服电话");
        distance.append(Html.fromHtml("<font color='#ff5d3b'>" + CUSTOMER_SERVICE_PHONE + "</font>"));
        noneTv.setVisibility(View.VISIBLE);
        noneTv.setText(distance);
        findViewById(R.id.distance_rl).setVisibility(View.GONE);
        findViewById(R.id.location_rl).setVisibility(View.GONE);
        if (drawMarker) {
            PositionEntity myLocation = UserSession.position;
            addMarker(myLocation.latitue, myLocation.longitude, R.mipmap.ic_red_nav, presenter.getSelectedLife());
        }
        // The label and background only change how the button looks. onClick decides what a press
        // does by checking the selected Life's latitude and UserSession.isConvenientMark.
        if (UserSession.isConvenientMark()) {
            navigationTv.setText("去录入");
            navigationTv.setBackground(getResources().getDrawable(R.drawable.dialog_punch_time_card_bg));
        } else {
            navigationTv.setText("导航");
            navigationTv.setBackground(getResources().getDrawable(R.drawable.round_gray_919191));
        }
    }

    @Override
    public void showContextEmpty() {
        onMapLoaded();
    }

    @Override
    public void showContextError() {
        if (presenter.getCorrectionResult() != null && presenter.getCorrectionResult().info != null) {
            uploadLayout.setVisibility(View.VISIBLE);
            if (presenter.getCorrectionResult().info.status == 0) {
                addressTv.setText("您已上传新地址：" + presenter.getCorrectionResult().info.address + "，后台审核中");
            } else if (presenter.getCorrectionResult().info.status == 1) {
                SpannableStringBuilder result = new SpannableStringBuilder();
                result.append("您上传的地址已");
                result.append(Html.fromHtml("<font color='#37A52B'>审核通过</font>"));
                addressTv.setText(result);
            } else {
                SpannableStringBuilder result = new SpannableStringBuilder();
                result.append(Html.fromHtml("<font color='#ff5d3b'>您上传的地址未通过审核，如有疑问请重新上传或联系客服400-000-0000</font>"));
                addressTv.setText(result);
            }
        } else {
            uploadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fits the camera with 50 pixels of padding, so the selected centre sits in the middle and
     * every nearby centre stays visible. This overrides the zoom-18 moves made by addMarker.
     */
    protected void moveCameraToBounds() {
        LatLngBounds bounds = computeBounds(new LatLng(Double.parseDouble(presenter.getSelectedLife().latitude), Double.parseDouble(presenter.getSelectedLife().longitude)), presenter.getNearbyLatLngs());
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void showContextLoading() {
        if (presenter.getNearbyLives().size() == 0) {
            return;
        }
        for (LifeList.Life life : presenter.getNearbyLives()) {
            if (life.id.equals(presenter.getSelectedLife().id)) {
                continue;
            }
            addMarker(Double.parseDouble(life.latitude), Double.parseDouble(life.longitude), R.mipmap.ic_blue_location, life);
        }
        moveCameraToBounds();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = LayoutInflater.from(this).inflate(R.layout.view_info_window, null);
        String name = "";
        if (marker.getObject() != null && marker.getObject() instanceof LifeList.Life) {
            LifeList.Life life = (LifeList.Life) marker.getObject();
            name = life.businessName;
            FrameLayout rootFL = infoWindow.findViewById(R.id.root_fl);
            if (life.id.equals(presenter.getSelectedLife().id)) {
                rootFL.setBackgroundResource(R.drawable.service_ic_red_bg);
            } else {
                rootFL.setBackgroundResource(R.drawable.service_ic_blue_bg);
            }
        }
        setInfoWindowTitle(infoWindow, name);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Each call moves the camera to the new point at zoom 18, so the last marker added decides the
     * view until moveCameraToBounds runs. The Life set as the marker's object is what
     * getInfoWindow and onMarkerClick read back.
     */
    protected void addMarker(double lat, double lon, int resId, LifeList.Life object) {
        LatLng point = new LatLng(lat, lon);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 18));
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), resId)));
        options.anchor(0.5f, 0.5f);
        options.position(point);
        options.title("村民服务中心");
        Marker marker = aMap.addMarker(options);
        marker.setObject(object);
        // Only the red-location icon marks the selected centre, so only that marker opens its info
        // window by itself.
        if (resId == R.mipmap.ic_red_location) {
            marker.showInfoWindow();
        }
    }

    /**
     * The MapView needs onCreate with the saved state before getMap is used. The listeners are
     * registered here, before any markers exist.
     */
    protected void initViews(Bundle savedInstanceState) {
        HeaderView headerView = findViewById(R.id.header_view);
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            headerView.setTitle("村民服务中心");
        } else {
            headerView.setTitle(getIntent().getStringExtra("title"));
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(this);
        mapView = findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
        distanceTv = findViewById(R.id.distance_tv);
        locationTv = findViewById(R.id.location_tv);
        nameTv = findViewById(R.id.name_tv);
        noneTv = findViewById(R.id.none_tv);
        noneTv.setOnClickListener(this);
        navigationTv = findViewById(R.id.nativation_tv);
        navigationTv.setOnClickListener(this);
        addressTv = findViewById(R.id.address_tv);
        addressTv.setOnClickListener(this);

        // The presenter is created after the panel views are found, because its callbacks write
        // into those views.
        presenter = new ConvenienceServicePresenter(this);
        presenter.loadContextList();
        findViewById(R.id.update_tv).setOnClickListener(this);
        uploadLayout = findViewById(R.id.upload_rl);
        closeImg = findViewById(R.id.close_img);
        closeImg.setOnClickListener(this);
    }

    protected void setInfoWindowTitle(View infoWindow, String name) {
        TextView titleTv = infoWindow.findViewById(R.id.title_tv);
        titleTv.setText(name);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.nativation_tv) {
            if (presenter.getSelectedLife() != null && !TextUtils.isEmpty(presenter.getSelectedLife().latitude)) {
                AlertDialogHelper.confirm(this, "确认前往" + presenter.getSelectedLife().businessName + "?", "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        MapNavigator.openMap(v.getContext(), presenter.getSelectedLife().businessName, presenter.getSelectedLife().latitude, presenter.getSelectedLife().longitude);
                    }
                }).show();
            } else {
                if (UserSession.isConvenientMark()) {
                    presenter.refreshContext();
                }
            }
        } else if (v.getId() == R.id.update_tv) {
            // Opening the location picker needs a login. The picked place comes back as a
            // CarAddressThree event handled by getAddressStart.
            if (!UserSession.isLoggedIn()) {
                AppRouter.openLogin();
                return;
            }
            AppRouter.openLocationPicker(mContext, 3, "位置在这", presenter.getSelectedLife().longitude, presenter.getSelectedLife().latitude);
        } else if (v.getId() == R.id.close_img) {
            uploadLayout.setVisibility(View.GONE);
            presenter.clearContext();
        } else if (v.getId() == R.id.address_tv) {
            // Only status 2 leads to the customer-service call. Other statuses ignore the tap.
            if (presenter.getCorrectionResult().info.status == 2) {
                callCustomerService();
            }
        } else if (v.getId() == R.id.none_tv) {
            callCustomerService();
        }
    }

    protected void callCustomerService() {
        AlertDialogHelper.confirm(this, "温馨提醒", "是否拨打客服电话", "是", "否", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                PhoneCaller.call(mContext, CUSTOMER_SERVICE_PHONE);
            }
        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_view);
        // Registering before initViews means events can arrive once the presenter is loading data.
        EventBusUtils.register(this);
        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The MapView must get onDestroy to release the map along with the activity.
        mapView.onDestroy();
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onMapLoaded() {
        if (presenter.getSelectedLife() != null && !TextUtils.isEmpty(presenter.getSelectedLife().latitude) && !TextUtils.isEmpty(presenter.getSelectedLife().longitude)) {
            showBusinessInfo(true);
        } else {
            showEmptyInfo(true);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!marker.isInfoWindowShown()) {
            marker.showInfoWindow();
            if (marker.getObject() instanceof LifeList.Life) {
                presenter.setSelectedLife((LifeList.Life) marker.getObject());
                showBusinessInfo(false);
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddressStart(final CarAddress.CarAddressThree carAddress) {
        if (presenter.getSelectedLife() == null) {
            return;
        }
        if (carAddress == null || carAddress.data == null) {
            return;
        }
        AlertDialogHelper.newInstance("上报地址确认", carAddress.data.address + ",是否确认上报", "是", "否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtils.removeStickyEvent(CarAddress.CarAddressThree.class);
                showLoading("正在上报中...");
                presenter.getSelectedLife().address = carAddress.data.address;
                presenter.getSelectedLife().longitude = "" + carAddress.data.longitude;
                presenter.getSelectedLife().latitude = "" + carAddress.data.latitue;
                presenter.saveContext();
            }
        }).show(getSupportFragmentManager(), "tag");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleseSucEvent(EditLifeInfoEvent event) {
        aMap.clear();
        presenter.loadContextList();
    }
}
