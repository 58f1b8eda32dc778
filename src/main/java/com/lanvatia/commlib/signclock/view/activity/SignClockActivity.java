/*
 * Drives a map-based clock-in screen: it reads the target centre, radius, mode and start time from
 * the launching Intent, draws the allowed circle, and tracks the user's fix to decide whether they
 * are inside it. LocationHelper is both the map's location source and the source of `position`,
 * and each fix flows through `updateMarkers`, which sets `distance` and the marker title that
 * `getInfoWindow` shows. A Timer advances `calendar` once a second so the button shows a running
 * clock taken from the supplied time. On click, mode "1" submits the record through `ClockApi`;
 * any other mode hands the record and clock time to `QuestionRouter`. `onCreate` has to read the
 * Intent and start location before building the map, because the map setup uses the centre values
 * and `locationHelper`.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.clock.api.ClockApi;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.model.ClockRecordEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.location.LocationCallback;
import com.lanvatia.nflib.location.LocationHelper;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;

import permissions.dispatcher.RuntimePermissions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 打卡
 */
@RuntimePermissions
public class SignClockActivity extends BaseActivity implements AMap.OnCameraChangeListener,
        View.OnClickListener, AMap.InfoWindowAdapter {
    /**
     * When true, the next location fix recentres the camera on the user and then clears this flag,
     * so later fixes don't pull the view back.
     */
    boolean cameraFollow = true;
    View infoWindowView = null;

    PositionEntity position;
    /**
     * Stays -1 until a fix is measured against a non-zero centre; `submitClock` later sends it
     * truncated to an int as the record's range.
     */
    float distance = -1;//距离
    private MapView mapView;
    private AMap aMap;
    private Button recordButton;
    UiSettings uiSettings;
    private HeaderView headerView;
    private TextView locationText;     //显示当前定位信息
    TextView leftText;              //头部左边按钮
    private TextView myLocationText;    //回到我的位置
    private TipsEditText villageContentEdit;

    /**
     * `calendar` starts at the Intent's "systime" (or the device clock) and only moves forward by
     * the timer's one-second ticks, so the time shown and submitted follows that start value, not
     * the device clock.
     */
    SimpleDateFormat timeFormat;//时间格式
    Calendar calendar;          //打卡时间
    private Timer timer;        //时间控件
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateTime();
        }
    };

    TextView titleText;

    /**
     * Only the exact string "1" takes the submit path in `onClick`; null or any other value routes
     * to `QuestionRouter` instead.
     */
    private String clockMode;//1签到

    private String type;
    private String recordId;
    private double longitude;//中心点LNG
    private double latitude;//中心点LAT
    private int range;//半径

    private long systemTime;

    ClockRecord clockRecord;
    private Marker myMarker;//当前位置标记
    LocationHelper locationHelper;
    int tickCount = 0;
    boolean gpsEnabled = false;

    /**
     * 检测网络是否可用
     */
    private void checkNetwork() {
        // A network type of 0 is treated as no connection; this only warns and does not block the
        // screen.
        if (NetworkUtils.getNetworkType() == 0) {
            ToastUtils2.showToast(this, "没有可用网络，请打开网络再使用！");
        }
    }

    private void setupUiSettings() {
        uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);//显示默认的定位按钮
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoPosition(2);
    }

    private void setupLocationStyle() {
        //自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.null_bg));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0.0f);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        // 将自定义的 myLocationStyle 对象添加到地图上
        myLocationStyle.anchor(0.5f, 0.5f);

        aMap.setMyLocationStyle(myLocationStyle);
    }

    //更新时间到Button
    private void updateTime() {
        // The timer's first run fires at once, so the first text shown is already one second past
        // the start time, e.g. 08:59:59 is shown as "09:00:00   打卡".
        calendar.add(Calendar.SECOND, 1);
        String time = timeFormat.format(calendar.getTime());
        recordButton.setText(time + "   打卡");
    }

    //绘制范围圆
    private void addRangeCircle() {
        LatLng latLng = new LatLng(latitude, longitude);
        CircleOptions circleOptions = new CircleOptions();
        // A zero latitude or longitude means no centre was passed, so no circle, centre marker or
        // zoom is drawn.
        if (latitude == 0 || longitude == 0) {
            return;
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
            circleOptions.center(latLng);
            circleOptions.radius(range);//范围半径的设定
            circleOptions.visible(true);
            // `mContext` must already be set, which `onCreate` does before calling `initMap`.
            circleOptions.fillColor(mContext.getResources().getColor(R.color.location_fill));
            circleOptions.strokeColor(mContext.getResources().getColor(R.color.location_stroke));
            circleOptions.strokeWidth(3);
            aMap.addCircle(circleOptions);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.draggable(false);
            Marker marker = aMap.addMarker(markerOptions);
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_clock_adress_center));
            // The info window for this marker also comes from `getInfoWindow`, which shows the
            // marker's title in the shared `infoWindowView`.
            marker.showInfoWindow();
        }
    }

    //初始化数据
    private void initData() {
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        calendar = Calendar.getInstance();
        // `systemTime` must be set by `readIntent` before this runs, or the clock would start at
        // the epoch.
        calendar.setTimeInMillis(systemTime);
        //启动定时器
        startTimer();
    }

    //初始化View
    private void initView() {
        mapView = findViewById(R.id.map);
        recordButton = findViewById(R.id.btn_torecord);
        locationText = findViewById(R.id.tv_locationtext);
        myLocationText = findViewById(R.id.tv_tomylocation);
        villageContentEdit = findViewById(R.id.put_village_content);

        // One inflated view is kept and reused for every info window; `titleText` points into it,
        // and both `updateMarkers` and `getInfoWindow` change it.
        if (infoWindowView == null) {
            infoWindowView = LayoutInflater.from(mContext).inflate(
                    R.layout.wiget_location_layout, null);
        }

        titleText = infoWindowView.findViewById(R.id.tv_title);

        recordButton.setOnClickListener(this);
        myLocationText.setOnClickListener(this);
    }

    /**
     * 检查GPS开启状态
     */
    private void checkGpsEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // If GPS is off, the user is sent to the settings screen; `gpsEnabled` is also set to true
        // later by any successful fix.
        gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 跳转到GPS设置
        if (!gpsEnabled) {
            toGpsSetting();
        }
    }

    //初始化Header
    private void initHeader() {
        headerView = findViewById(R.id.head_selectaddress);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("打卡");
        leftText = headerView.findViewById(R.id.txt_header_left);
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void startLocation() {
        locationHelper = LocationHelper.create(this.getApplicationContext(), false);
        locationHelper.setLocationCallback(new LocationCallback() {
            @Override
            public void onLocated(PositionEntity entity) {
                // The shared session position is seeded only while its longitude is still 0; after
                // that, fixes here update only the local `position`.
                if (UserSession.position.longitude == 0) {
                    UserSession.position = entity;
                }
                // Moves the camera at zoom 16 only once per follow request; `onClick` sets
                // `cameraFollow` again for "back to my location".
                if (cameraFollow) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(entity.latitue, entity.longitude), 16));
                    cameraFollow = false;
                }
                position = entity;
                gpsEnabled = true;
                // An empty address leaves the last shown address in place rather than clearing it.
                if (!StringUtils.isEmpty(entity.address)) {
                    locationText.setText(entity.address);
                }
                updateMarkers();
            }

            @Override
            public void onFailed(PositionEntity errorEntity) {
            }
        });
    }

    @permissions.dispatcher.NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionGranted() {
    }

    @permissions.dispatcher.OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionDenied() {
        ToastUtils.showText("你拒绝了使用定位权限，请去设置开启权限获得更好的服务。");
    }

    private void initMap(Bundle savedInstanceState) {
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        setupUiSettings();

        // `locationHelper` has to exist here, which is why `startLocation` runs before `initMap`
        // in `onCreate`.
        aMap.setLocationSource(locationHelper);
        aMap.setMyLocationEnabled(true);
        aMap.setOnCameraChangeListener(this);

        addRangeCircle();

        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                // Returning true marks the click as handled, so the map skips its default handling
                // and only the info window opens.
                return true;
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Along with the check inside `updateMarkers`, this covers both orders: the map
                // loading before or after the first fix.
                updateMarkers();
            }
        });
    }

    private void updateMarkers() {
        // 地图可能先于定位结果加载完成
        if (position == null) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(position.latitue, position.longitude);
        LatLng latLngCenter = new LatLng(latitude, longitude);
        markerOptions.position(latLng);
        markerOptions.draggable(false);
        // Removes the previous marker so only one "my position" marker stays on the map across
        // repeated fixes.
        if (myMarker != null) {
            myMarker.remove();
        }
        Marker marker = aMap.addMarker(markerOptions);
        myMarker = marker;
        if (longitude == 0 || latitude == 0) {

        } else {
            // Straight-line distance in metres; when the centre is missing, `distance` keeps its
            // previous value (initially -1).
            distance = AMapUtils.calculateLineDistance(latLng, latLngCenter);//距离
        }
        // In range when closer than the radius, or when no radius (0 or negative) or no centre
        // longitude was given. Example: range 200, distance 150 → "已进入考勤范围" in white; distance 250
        // → "未进入考勤范围" in orange.
        if (distance < range || range == 0 || range < 0 || longitude == 0) {
            marker.setTitle("已进入考勤范围");
            titleText.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            marker.setTitle("未进入考勤范围");
            titleText.setTextColor(mContext.getResources().getColor(R.color.nf_orange));
        }
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_clock_postion_my));
        marker.showInfoWindow();

        if (longitude == 0 || latitude == 0) {

        } else {
            // Fits both the user and the centre on screen with 30 px padding; this runs after any
            // follow move in `onLocated`, so the final view shows both points.
            LatLngBounds.Builder b = new LatLngBounds.Builder().include(latLng);
            b.include(latLngCenter);
            CameraUpdate bounds = CameraUpdateFactory.newLatLngBounds(b.build(), 30);
            aMap.animateCamera(bounds);
        }
    }

    private void readIntent() {
        clockRecord = new ClockRecord();
        clockMode = getIntent().getStringExtra("clockMode");
        type = getIntent().getStringExtra("type");
        recordId = getIntent().getStringExtra("recorId");
        systemTime = getIntent().getLongExtra("systime", 0);
        // An Intent with no "systime" extra (or 0) falls back to the device clock, so the timer
        // always has a start time.
        if (systemTime == 0) {//未传入时取系统时间
            systemTime = System.currentTimeMillis();
        }
        String lng = getIntent().getStringExtra("longitude");
        String lat = getIntent().getStringExtra("latitue");
        // Missing coordinates become "0", which later methods read as "no centre"; a non-numeric
        // string would make `Double.valueOf` throw.
        if (StringUtils.isEmpty(lng)) {
            lng = "0";
        }
        if (StringUtils.isEmpty(lat)) {
            lat = "0";
        }
        latitude = Double.valueOf(lat);
        longitude = Double.valueOf(lng);
        range = getIntent().getIntExtra("range", 0);

        clockRecord.range = range;
        clockRecord.recorId = recordId;
        clockRecord.type = type;
        clockRecord.clockMode = clockMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recordclock);
        mContext = this;

        // Order matters: Intent values feed `initData` and `addRangeCircle`, `initView` sets
        // `titleText` before markers use it, and `startLocation` must come before `initMap`.
        readIntent();
        initView();
        initHeader();
        initData();
        startLocation();
        initMap(savedInstanceState);
        setupLocationStyle();
        // Permission request through the PermissionsDispatcher helper; the granted callback is
        // empty, and the never-ask-again callback only shows a toast.
        SignClockLocationPermission.requestLocationPermission(this);
        checkGpsEnabled();
        checkNetwork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
        stopTimer();
        // Stops location updates together with the timer so no fix or tick reaches the views after
        // the activity is gone.
        locationHelper.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause();

        // Location updates stop while paused; the map is only resumed in `onResume`.
        locationHelper.deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        String localPoi = marker.getTitle();
        // The marker title set in `updateMarkers` or for the centre marker becomes the window
        // text; its colour is whatever `updateMarkers` last set.
        titleText.setText(localPoi);
        return infoWindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Because `getInfoWindow` returns a view, the map uses that whole view and this content
        // hook is not needed.
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    public void startTimer() {//定时器

        if (timer == null) {

            timer = new Timer();

            // Delay 0 and period 1000 ms: the first tick runs at once, then about once a second;
            // the null check keeps repeated calls from starting a second timer.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {

                    timeHandler.sendEmptyMessage(0);

                }

            }, 0, 1000);

        }

    }

    public void stopTimer() {
        if (null != timer) {
            timer.cancel();
            // Clearing the reference lets a later `startTimer` create a fresh Timer, since a
            // cancelled one can't be scheduled again.
            timer = null;

        }

    }

    /**
     * 执行打卡
     */
    public void submitClock() {
        if (position == null) {//无地址
            // 跳转到GPS设置
            toGpsSetting();
            return;
        }
        // A fix with a zero coordinate or the address "无" counts as no usable location, so the
        // user is sent to GPS settings instead of submitting.
        if (position.latitue == 0 || position.longitude == 0 || "无".equals(position.address)) {//无坐标
            // 跳转到GPS设置
            toGpsSetting();
            return;
        }
        clockRecord.verifyReason = villageContentEdit.getContent();
        // The record's range is replaced with the measured distance, truncated: 153.7 m is sent as
        // 153, and -1 if no centre was set.
        clockRecord.range = (int) distance;
        clockRecord.latitude = position.latitue + "";
        clockRecord.longitude = position.longitude + "";
        clockRecord.address = position.address;
        // The submitted time is the ticking `calendar`, i.e. the Intent's start time plus the
        // elapsed seconds, not the device time.
        clockRecord.clockSignTime = DateUtils.formatTime(calendar.getTimeInMillis());

        //发起网络请求
        showLoading();
        ClockApi.submitClockRecord(clockRecord, false, new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject jsondata, String msg, int id) {
                dismissLoadingDialog();
                // Code 0 means success: the record is broadcast as a `ClockRecordEvent` and the
                // screen closes; any other code shows the server message and keeps the screen
                // open.
                if (code == 0) {
                    ClockRecordEvent event = new ClockRecordEvent(clockRecord);
                    EventBusUtils.post(event);
                    finish();
                } else {
                    ToastUtils2.showText(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_torecord) {
            if ("1".equals(clockMode)) {
                submitClock();
            } else {
                // Non-submit mode passes the centre as strings and the current clock time to the
                // next screen, then closes this one.
                QuestionRouter.startClockRecord(mContext, clockRecord, latitude + "", longitude + "", calendar.getTimeInMillis());
                finish();
            }
        } else if (id == R.id.tv_tomylocation) {
            // Re-arms camera follow and restarts location, so the next fix recentres the map on
            // the user.
            cameraFollow = true;
            locationHelper.startLocation();
        }
    }
}
