/*
 * Lets the user pick an address on an AMap 2D map, either by panning so the centre marker sits on
 * a spot or by choosing a POI from a search list. Each time the camera stops, the centre is
 * reverse-geocoded through GeocodeHelper into selectedPosition, and a second GeocodeSearch query
 * then fills in its street from the township. Picking a POI moves the camera and sets
 * fromSelection, so the camera stop it causes skips that first geocode step. Confirming posts
 * selectedPosition on EventBusUtils as one of four CarAddress event classes, chosen by the "type"
 * extra, and finishes the screen. The mutable fields are shared between these callbacks, and
 * onCreate's call order matters because later init steps use views and the map created by earlier
 * ones.
 */
package com.lanvatia.wubacountry.yicun.view.activity.address;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.location.CompassHelper;
import com.lanvatia.nflib.location.GeocodeHelper;
import com.lanvatia.nflib.location.LocationCallback;
import com.lanvatia.nflib.location.LocationHelper;
import com.lanvatia.nflib.location.PoiSearchHelper;
import com.lanvatia.wubacountry.yicun.model.CarAddress;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.yicun.view.activity.address.PickCityActivity;
import com.lanvatia.wubacountry.yicun.view.fragment.FragmentPoiSearch;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;

import java.util.List;

/**
 * 选择地址
 */
@Route(path = "/address/map")
public class AddressMapActivity extends BaseActivity implements AMap.OnCameraChangeListener, View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapView;
    private AMap aMap;
    private ImageView gaodeLogo;
    MyLocationStyle locationStyle;
    UiSettings uiSettings;

    LocationHelper locationHelper;
    CompassHelper compassHelper;
    GeocodeHelper geocodeHelper;
    PoiSearchHelper poiSearchHelper;
    GeocodeSearch geocodeSearch;

    PositionEntity currentPosition;
    PositionEntity selectedPosition;
    EditText searchEdit;
    TextView searchText;
    TextView commitText;
    TextView cityText;
    TextView centerText;
    LinearLayout centerLayout;
    HeaderView headerView;
    FragmentPoiSearch poiFragment;
    /**
     * confirmSelection only acts on values 1 to 4; with any other value the commit button does
     * nothing.
     */
    int type;//地址类型，由上个页面传入
    String centerTitle;//中心点显示的文字  从上个页面传过来

    TextView leftText;
    boolean firstLocate = true;//第一次定位的时候,移动镜头的flag
    /**
     * Cleared again by the next onCameraChangeFinish, so it suppresses exactly one reverse
     * geocode: the one caused by moving the camera to the chosen POI, which would otherwise
     * overwrite the chosen entity.
     */
    boolean fromSelection = false;//是否选择POI得到的信息
    /**
     * Incremented each time a geocoded address differs from lastAddress.
     */
    int changeCount = 0;
    /**
     * Compared with each newly geocoded address so the marker animation replays only when the
     * address text actually changes.
     */
    String lastAddress = "";

    /**
     * City that scopes every POI search; set from the first location fix, from UserSession when
     * coordinates are passed in, or from the city picker result.
     */
    String cityName = "";
    /**
     * Overwritten by checkGpsEnabled with the real GPS provider state, and set to true on every
     * location fix.
     */
    boolean gpsEnabled = false;
    /**
     * Gates onClick: taps on the search text, city label and commit button are ignored until a fix
     * arrives or coordinates were passed in.
     */
    boolean locationReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addressmap);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // getExtras() must not be null here, so callers have to start this screen with at least
        // the "type" and "centertv" extras.
        type = getIntent().getExtras().getInt("type");
        centerTitle = getIntent().getExtras().getString("centertv");

        // Order matters: initView binds mapView and cityText, which initMap and initLocation use;
        // initMap creates aMap, which initLocation, initCompass and initData use.
        initView();
        initHeader();
        initMap(savedInstanceState);//初始化并恢复
        initLocation();//请求定位并跳转
        initCompass();
        initData();
        checkGpsEnabled();//检查GPS是否启用
        checkNetwork();
        initSearchWatcher();//开启搜索文字监听
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The compass runs only while the screen is in the foreground; onPause and onDestroy stop
        // it.
        compassHelper.start();
        mapView.onResume();//在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();//在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        // locationHelper stays null when the previous screen passed coordinates, because
        // initLocation returns before creating it; hence this null check and the one in onDestroy.
        if (locationHelper != null) {
            locationHelper.deactivate();// 暂停定位
        }
        compassHelper.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();//在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        // 销毁定位客户端
        if (locationHelper != null) {// 停止定位
            locationHelper.stop();
        }
        compassHelper.stop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Applied in initMap; initCompass runs later and setupMyLocationIcon replaces this transparent
     * style, so its black stroke and blue fill are the style that stays in effect.
     */
    private void configureMap() {
        //配置地图UI
        locationStyle = new MyLocationStyle();
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(locationStyle);
        uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);  //显示比例尺
        uiSettings.setMyLocationButtonEnabled(true);  //设置默认定位按钮是否显示
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
    }

    /**
     * 设置自定义的定位图标样式
     */
    private void setupMyLocationIcon() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // The anchor at (.5, .5) centres the icon on the fix, so the compass rotation in
        // initCompass turns it around its middle.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.userposition));
        myLocationStyle.strokeColor(Color.BLACK);//设置设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));//设置圆形的填充颜色
        myLocationStyle.strokeWidth(1f);// 设置圆形的边框粗细
        myLocationStyle.anchor(.5f, .5f);// 设置定位蓝点bitmap的锚点
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
    }

    //搜索列表出现状态控制辅助
    private void showPoiFragment() {
        // Map gestures are turned off while the list covers the map so a drag over the list cannot
        // move the camera and start a reverse geocode; the centre marker is hidden as well.
        getSupportFragmentManager().beginTransaction().show(poiFragment).commit();
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        centerLayout.setVisibility(View.INVISIBLE);
    }

    private void hidePoiFragment() {
        getSupportFragmentManager().beginTransaction().hide(poiFragment).commit();
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        centerLayout.setVisibility(View.VISIBLE);

    }

    //检测GPS是否打开,跳转设置页面
    private void checkGpsEnabled() {
        // Runs after initLocation, so it also overwrites the gpsEnabled = true set on the
        // passed-coordinates path with the provider's real state.
        LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("是否开启GPS获得更加准确的信息？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Uses request code 0, the same code as the city picker; onActivityResult does
                    // not check requestCode and tells them apart only by resultCode and non-null
                    // data.
                    startActivityForResult(intent, 0);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        }
    }

    private void initData() {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        //注册搜索列表点击事件
        poiFragment.setListener(new FragmentPoiSearch.PoiSelectListener() {
            @Override
            public void onPoiSelected(PositionEntity positionEntity) {
                showLoading();
                // selectedPosition becomes the same object the fragment passed in, so setting
                // district below also changes that entity; district takes headAdd so the later
                // text matches what searchText shows.
                selectedPosition = positionEntity;
                selectedPosition.district = positionEntity.headAdd;
                searchEdit.setVisibility(View.GONE);
                searchText.setVisibility(View.VISIBLE);
                searchText.setText(positionEntity.headAdd + positionEntity.address);
                fromSelection = true;
                // This camera move will fire onCameraChangeFinish, which sees fromSelection and
                // skips the reverse geocode so the chosen POI is kept.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(positionEntity.latitue, positionEntity.longitude), 18));
                hidePoiFragment();
                // Looks up the township within 200 m of the POI; the result reaches
                // onRegeocodeSearched, which dismisses the loading dialog and fills
                // selectedPosition.street.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(positionEntity.latitue, positionEntity.longitude), 200, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
            }
        });
    }

    private void initView() {
        centerLayout = findViewById(R.id.ll_center);
        centerText = findViewById(R.id.tv_center);
        // The centre label stays invisible until playMarkerAnimation first reveals it.
        centerText.setVisibility(View.INVISIBLE);
        mapView = findViewById(R.id.map);
        gaodeLogo = findViewById(R.id.iv_gaode);//高德logo
        searchEdit = findViewById(R.id.edit_sertch);
        // The read-only searchText is shown by default; searchEdit is swapped in only when POI
        // results arrive from a search started by a tap on searchText or by the city picker.
        searchEdit.setVisibility(View.GONE);
        searchText = findViewById(R.id.tv_sertchreal);
        searchText.setVisibility(View.VISIBLE);
        searchText.setOnClickListener(this);
        commitText = findViewById(R.id.tv_commit);
        cityText = findViewById(R.id.tv_citypick);
        cityText.setOnClickListener(this);

        poiFragment = (FragmentPoiSearch) getSupportFragmentManager().findFragmentById(R.id.poi_fragment);
        commitText.setOnClickListener(this);
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_selectaddress);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择地址");
        leftText = headerView.findViewById(R.id.txt_header_left);
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //上个页面传入经纬度时直接移动到该位置
        if (!TextUtils.isEmpty(getIntent().getStringExtra("longitude"))) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(getIntent().getStringExtra("latitude")), Double.parseDouble(getIntent().getStringExtra("longitude"))), 18));
            // On this path no LocationHelper is created, the city and current position come from
            // UserSession.position, and locationReady is set at once so clicks work without
            // waiting for a fix.
            firstLocate = false;
            cityName = UserSession.position.city;
            cityText.setText(cityName);
            gpsEnabled = true;
            locationReady = true;
            currentPosition = UserSession.position;
            return;
        }
        locationHelper = LocationHelper.create(getApplicationContext(), false);// 初始化定位
        // Replaces the null location source that initMap set, because initMap runs before
        // locationHelper exists.
        aMap.setLocationSource(locationHelper);// 设置定位监听
        aMap.setMyLocationEnabled(true);
        locationHelper.setLocationCallback(new LocationCallback() {
            @Override
            public void onLocated(PositionEntity positionEntity) {
                // Only the first fix moves the camera to zoom 18 and sets the city label; later
                // fixes just refresh currentPosition, so the user's panning is not undone.
                if (firstLocate) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(positionEntity.latitue, positionEntity.longitude), 18));
                    firstLocate = false;
                    currentPosition = positionEntity;
                    cityName = positionEntity.city;
                    cityText.setText(cityName);
                }
                currentPosition = positionEntity;
                gpsEnabled = true;
                locationReady = true;
            }

            @Override
            public void onGeocoded(PositionEntity positionEntity) {

            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        // 初始化地图
        if (aMap == null) {
            // getMap is called only once; on later calls the existing map instance is kept.
            aMap = mapView.getMap();
        }
        configureMap();
        aMap.setLocationSource(locationHelper);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnCameraChangeListener(this);
        // Forwards savedInstanceState so the MapView can restore its own state, which
        // onSaveInstanceState stores.
        mapView.onCreate(savedInstanceState);//在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
    }

    private void initCompass() {
        compassHelper = new CompassHelper(getApplicationContext());
        setupMyLocationIcon();
        compassHelper.setCompassListener(new CompassHelper.CompassListener() {
            @Override
            public void onDirectionChanged(float degree) {
                // Turns the my-location icon to the compass heading in degrees on each sensor
                // update between onResume and onPause.
                aMap.setMyLocationRotateAngle(degree);
            }
        });
    }

    //给文本框加监听
    private void initSearchWatcher() {
        // The fragment is declared in the layout, so it starts visible and is hidden here before
        // any text is typed.
        getSupportFragmentManager().beginTransaction().hide(poiFragment).commit();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String keyWord = String.valueOf(charSequence);
                // Trimmed length decides visibility: typing only spaces hides the list just as
                // clearing the field does.
                if (keyWord.trim().length() > 0) {
                    if (poiFragment.isHidden()) {
                        showPoiFragment();
                    }
                } else {
                    if (!poiFragment.isHidden()) {
                        hidePoiFragment();
                    }
                }
                // One PoiSearchHelper is created lazily and shared with onActivityResult and
                // onClick; each sets its own result listener, so the last one set decides whether
                // results also swap searchEdit and searchText.
                if (poiSearchHelper == null) {
                    poiSearchHelper = new PoiSearchHelper(AddressMapActivity.this);
                }
                if (keyWord.trim().length() > 0) {
                    poiFragment.showLoading();
                    poiSearchHelper.search(keyWord, cityName, 10, 0);
                }
                poiSearchHelper.search(keyWord, cityName, 10, 0);
                // The listener is set again on every keystroke, replacing the one set before.
                poiSearchHelper.setPoiResultListener(new PoiSearchHelper.PoiResultListener() {
                    @Override
                    public void onPoiResult(List poiItems) {
                        poiFragment.showResults(poiItems);
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    private void checkNetwork() {
        // Type 0 and type 2 each show a toast; other values show nothing.
        if (NetworkUtils.getNetworkType() == 0) {
            ToastUtils.show(this, "没有可用网络，请打开网络再使用！");
        } else if (NetworkUtils.getNetworkType() == 2) {
            ToastUtils.show(this, "请打开WIFI,移动网络可能不准确！");
        }
    }

    //确定选择的地址
    private void confirmSelection() {
        // With no selectedPosition yet, for example before any geocode has completed, confirming
        // does nothing.
        if (null != selectedPosition)
            switch (type) {
                case 1:
                    CarAddress.CarAddressOne addressOne = new CarAddress.CarAddressOne();
                    addressOne.data = (selectedPosition);
                    // The address is replaced by the visible text, which is district plus address
                    // or headAdd plus address, so for district "A" and address "B" the event
                    // carries "AB"; the change is made on selectedPosition itself, since data
                    // refers to it.
                    addressOne.data.address = searchText.getText().toString();
                    EventBusUtils.post(addressOne);
                    finish();
                    break;
                case 2:
                    CarAddress.CarAddressTwo addressTwo = new CarAddress.CarAddressTwo();
                    addressTwo.data = (selectedPosition);
                    addressTwo.data.address = searchText.getText().toString();
                    EventBusUtils.post(addressTwo);
                    finish();
                    break;
                case 3:
                    CarAddress.CarAddressThree addressThree = new CarAddress.CarAddressThree();
                    addressThree.data = (selectedPosition);
                    addressThree.data.address = searchText.getText().toString();
                    EventBusUtils.post(addressThree);
                    finish();
                    break;
                case 4:
                    CarAddress.CarAddressfour addressfour = new CarAddress.CarAddressfour();
                    addressfour.data = (selectedPosition);
                    addressfour.data.address = searchText.getText().toString();
                    EventBusUtils.post(addressfour);
                    finish();
                    break;
            }
    }

    /**
     * 执行标记动画
     */
    public void playMarkerAnimation() {
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        centerText.setVisibility(View.INVISIBLE);
        // The marker rises by the logo's height and drops back within 350 ms, then the label grows
        // horizontally from 0 to full width over 400 ms.
        float upHeight = gaodeLogo.getHeight();
        final ObjectAnimator animatorY = ObjectAnimator.ofFloat(centerLayout, "translationY", 0, -upHeight, 0).setDuration(350);
        animatorY.start();
        final ObjectAnimator textAnimator = ObjectAnimator.ofFloat(centerText, "ScaleX", 0, 1).setDuration(400);
        // Gestures turned off above come back only when the label animation ends, so the map
        // cannot be dragged while the marker is still bouncing.
        animatorY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                centerText.setVisibility(View.VISIBLE);
                textAnimator.start();
                textAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        uiSettings.setScrollGesturesEnabled(true);
                        uiSettings.setZoomGesturesEnabled(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    //为空时返回默认文字
    public String textOrDefault(String texts) {
        // Used for the city picker extras, so that screen gets the placeholder text instead of an
        // empty or null value.
        return TextUtils.isEmpty(texts) ? "无数据" : texts;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // resultCode 0 equals Activity.RESULT_CANCELED; a result with that code and a "city" extra
        // is taken as the picked city.
        if (resultCode == 0) {
            cityName = data.getExtras().getString("city");
            cityText.setText(cityName);
            if (poiFragment.isHidden()) {
                // commitAllowingStateLoss is used because this can run before the activity has
                // resumed, when a normal commit is not allowed after state was saved.
                getSupportFragmentManager().beginTransaction().show(poiFragment).commitAllowingStateLoss();
                uiSettings.setScrollGesturesEnabled(false);
                uiSettings.setZoomGesturesEnabled(false);
                centerLayout.setVisibility(View.INVISIBLE);
            }
            if (poiSearchHelper == null) {
                poiSearchHelper = new PoiSearchHelper(AddressMapActivity.this);
            }
            poiFragment.showLoading();
            // Searches with the city name as the keyword, so the list opens with POIs for the
            // newly chosen city.
            poiSearchHelper.search(cityName, cityName, 10, 0);
            poiSearchHelper.setPoiResultListener(new PoiSearchHelper.PoiResultListener() {
                @Override
                public void onPoiResult(List poiItems) {
                    searchEdit.setVisibility(View.VISIBLE);
                    searchText.setVisibility(View.GONE);
                    poiFragment.showResults(poiItems);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search list and only leaves the screen when the list is
        // already hidden.
        if (!poiFragment.isHidden()) {
            hidePoiFragment();
            return;
        } else
            super.onBackPressed();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // After a POI selection this branch is skipped once and the flag is reset, so the next pan
        // geocodes again.
        if (!fromSelection) {
            if (geocodeHelper == null) {
                geocodeHelper = new GeocodeHelper(AddressMapActivity.this);
            }
            geocodeHelper.reverseGeocode(cameraPosition.target.latitude, cameraPosition.target.longitude);
            // Placeholder text shown until the GeocodeHelper callback replaces it.
            searchText.setText("正在获取当前地址...");
            geocodeHelper.setLocationCallback(new LocationCallback() {
                @Override
                public void onGeocoded(PositionEntity positionEntity) {
                    selectedPosition = positionEntity;
                    searchEdit.setVisibility(View.GONE);
                    searchText.setVisibility(View.VISIBLE);
                    searchEdit.setText("");//清除上次输入的文字
                    searchText.setText(positionEntity.district + positionEntity.address);
                    // Only the label changes here; cityName keeps its old value, so POI searches
                    // stay scoped to the previous city.
                    if (!StringUtils.isEmpty(positionEntity.city))
                        cityText.setText(positionEntity.city);
                    // The marker bounce and title update happen only when the address differs from
                    // the last one shown, so small pans inside the same address do not replay
                    // them.
                    if (!positionEntity.address.toString().equals(lastAddress)) {

                        playMarkerAnimation();
                        uiSettings.setScrollGesturesEnabled(false);
                        uiSettings.setZoomGesturesEnabled(false);
                        changeCount++;
                        centerText.setText(centerTitle);
                        lastAddress = selectedPosition.address;
                    }
                    // Chains a second lookup for the township within 200 m; onRegeocodeSearched
                    // writes it into the selectedPosition set above.
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(positionEntity.latitue, positionEntity.longitude), 200, GeocodeSearch.AMAP);
                    geocodeSearch.getFromLocationAsyn(query);
                }

                @Override
                public void onLocated(PositionEntity positionEntity) {
                }
            });
        } else {
            fromSelection = false;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Both callers set selectedPosition before starting this query; only the null checks below
        // decide whether street is updated, and the result code i is not inspected.
        dismissLoadingDialog();
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            selectedPosition.street = regeocodeResult.getRegeocodeAddress().getTownship();
        }
    }

    @Override
    public void onClick(View v) {
        if (!locationReady) return;
        switch (v.getId()) {
            case R.id.tv_sertchreal:
                // Searching from the current address needs a located address; otherwise the user
                // gets a toast and the list stays closed.
                if (currentPosition.address == null || currentPosition.address.trim().length() <= 0) {
                    ToastUtils.show(this, "定位失败稍后处理");
                    return;
                }
                showPoiFragment();
                searchText.setVisibility(View.INVISIBLE);
                if (poiSearchHelper == null) {
                    poiSearchHelper = new PoiSearchHelper(AddressMapActivity.this);
                }
                poiFragment.showLoading();
                // The list opens in its loading state even when no search is started because there
                // is no selected address.
                if (null != selectedPosition && null != selectedPosition.address)
                    poiSearchHelper.search(selectedPosition.address, cityName, 10, 0);
                poiSearchHelper.setPoiResultListener(new PoiSearchHelper.PoiResultListener() {
                    @Override
                    public void onPoiResult(List poiItems) {
                        searchEdit.setVisibility(View.VISIBLE);
                        searchText.setVisibility(View.GONE);
                        poiFragment.showResults(poiItems);
                    }
                });

                break;
            case R.id.tv_citypick:
                Intent intent = new Intent(AddressMapActivity.this, PickCityActivity.class);
                // Without a selectedPosition, this tap only creates an empty entity and returns; a
                // later tap opens the picker, with textOrDefault's placeholder for the still-empty
                // fields.
                if (null == selectedPosition) {
                    selectedPosition = new PositionEntity();
                    selectedPosition.city = "";
                    return;
                }
                intent.putExtra("city", textOrDefault(selectedPosition.city));
                intent.putExtra("address", textOrDefault(selectedPosition.address));
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_commit:
                // While the search list is open, commit refuses and asks the user to pick an
                // address; confirmation only proceeds once the list is closed.
                if (!poiFragment.isHidden()) {
                    showPoiFragment();
                    ToastUtils.show(this, "请选择地址");
                    return;
                } else {
                    confirmSelection();
                }
                break;
        }
    }
}
