/*
 * Lets the user pick an address on an AMap map or from a POI list, and returns it as address,
 * street and district extras. LocationHelper centres the map on the first fix and unlocks clicks.
 * Each settled camera move is reverse-geocoded into selectedPosition and starts a POI search,
 * whose results fill the embedded FragmentPoiSearch. Typing, the city picker and tapping the
 * address label also search through the shared poiSearcher, each installing its own result
 * listener. Picking a POI moves the camera, skips the next camera geocode through
 * ignoreImmediateCallback, and fetches the township with GeocodeSearch.
 */
package com.lanvatia.commlib.car.view.activity;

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
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.location.CompassHelper;
import com.lanvatia.nflib.location.GeocodeHelper;
import com.lanvatia.nflib.location.LocationCallback;
import com.lanvatia.nflib.location.LocationHelper;
import com.lanvatia.nflib.location.PoiSearchHelper;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.wubacountry.yicun.view.activity.address.PickCityActivity;
import com.lanvatia.wubacountry.yicun.view.fragment.FragmentPoiSearch;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.List;

public class AddressSearchActivity extends BaseActivity implements AMap.OnCameraChangeListener, View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapView;
    private AMap aMap;
    /**
     * Handed to AMap as its location source in initMap, so initLocationService must create it
     * first; deactivated in onPause and stopped in onDestroy.
     */
    LocationHelper locationSource;
    MyLocationStyle locationStyle;
    UiSettings uiSettings;
    /**
     * Created lazily on the first camera settle that is not skipped, then reused, with its
     * callback replaced on each settle.
     */
    GeocodeHelper addressResolver;
    /**
     * Shared by every POI search; each caller installs its own result listener, so results go to
     * whichever caller set one last.
     */
    PoiSearchHelper poiSearcher;
    /**
     * Latest device fix from onLocated; non-null once locationReady is true.
     */
    PositionEntity currentPosition;
    /**
     * What confirmSelection returns; set by camera geocodes, by POI picks, or to an empty
     * placeholder by the city button, and null until one of these happens.
     */
    PositionEntity selectedPosition;
    EditText searchEdit;
    TextView searchResultText;
    TextView commitText;
    TextView cityText;
    HeaderView headerView;
    //如何解决在activity里不断向该fragment传递收集到的poi信息
    FragmentPoiSearch poiFragment;
    TextView leftBackText;
    //初始化定位标志
    boolean initialLocate = true;
    /**
     * Set just before a POI pick moves the camera; the next onCameraChangeFinish clears it and
     * skips reverse geocoding, so the geocode of the camera target does not overwrite the picked
     * POI.
     */
    boolean ignoreImmediateCallback = false;
    /**
     * Incremented in onCameraChangeFinish each time the geocoded address differs from lastAddress.
     */
    int moveCount = 0;
    /**
     * Starts empty, so the first non-empty geocoded address counts as a change and locks the map.
     */
    String lastAddress = "";
    /**
     * City that scopes POI searches; set by the first fix and by the city picker, while camera
     * geocodes change only the label.
     */
    String currentCity = "";
    boolean gpsEnabled = false;
    /**
     * Turns true on the first fix; onClick ignores its buttons until then.
     */
    boolean locationReady = false;
    CompassHelper compassHelper;


    /**
     * Sets a fully transparent accuracy circle, which initCompass later replaces through
     * applyLocationMarkerStyle. Keeps uiSettings for the gesture toggles used throughout.
     */
    private void initMapSettings() {
        locationStyle = new MyLocationStyle();
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(locationStyle);
        uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
    }

    private void applyLocationMarkerStyle() {
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.strokeColor(Color.BLACK);    //设置定位蓝点精度圆圈的边框颜色的方法。
        locationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));    //设置定位蓝点精度圆圈的填充颜色的方法。
        locationStyle.strokeWidth(1.0f);                            //设置定位蓝点精度圆圈的边框线的宽度的方法。
        // Anchor (0.5, 0.5) centres the marker image on the location point.
        locationStyle.anchor(0.5f, 0.5f);
        aMap.setMyLocationStyle(locationStyle);
    }

    /**
     * Used when a POI list is brought over the map; enableMapGestures undoes it.
     */
    private void disableMapGestures() {
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
    }

    private void enableMapGestures() {
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
    }

    /**
     * Runs once from onCreate. The settings screen is started with request code 0, the same code
     * as the city picker, and onActivityResult does not check request codes, so it tells results
     * apart only by data and resultCode.
     */
    private void promptEnableGps() {
        //判断GPS是否开启，没有开启，跳转至开启界面
        LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        boolean isGpsEnbled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // gpsEnabled also turns true on any later location fix.
        gpsEnabled = isGpsEnbled;
        // 判断是否开启GPS定位，如果未开启，提示开启GPS
        if (!isGpsEnbled) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提示");
            dialog.setMessage("是否开启GPS获得更加准确的信息？");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // 设置完成后返回到原来的界面
                    startActivityForResult(intent, 0);
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            dialog.create().show();
        }
    }

    /**
     * The GeocodeSearch exists only inside this listener and reports to onRegeocodeSearched, so
     * that callback only follows a POI pick, when selectedPosition is already set. Needs
     * poiFragment from initView.
     */
    private void initData() {

        final GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        poiFragment.setListener(new FragmentPoiSearch.PoiSelectListener() {
            @Override
            public void onPoiSelected(PositionEntity entity) {
                // The loading dialog opened here is closed in onRegeocodeSearched.
                showLoading();
                selectedPosition = entity;
                // headAdd becomes the district, which confirmSelection returns as the district
                // extra.
                entity.district = entity.headAdd;
                //将地图和地址信息栏补齐
                searchEdit.setVisibility(View.GONE);
                searchResultText.setVisibility(View.VISIBLE);
                searchResultText.setText(entity.headAdd + entity.address);

                //忽略一次地图回调，后忽略解除
                ignoreImmediateCallback = true;
                //将搜索地图更新
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(entity.latitue, entity.longitude), 18));
                // Unlocks the map that was locked while the list was in front.
                enableMapGestures();

                //地址反编码，获取准确的区域地址
                // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(entity.latitue, entity.longitude), 200, GeocodeSearch.AMAP);
                // Asynchronous; the township lands in selectedPosition.street when
                // onRegeocodeSearched runs.
                geocoderSearch.getFromLocationAsyn(query);

            }
        });
    }

    /**
     * searchEdit starts hidden and the read-only label is shown; later flows swap the two.
     * poiFragment must be found here before initData and initSearchInput use it.
     */
    private void initView() {
        mapView = findViewById(R.id.map);
        searchEdit = findViewById(R.id.edit_sertch);
        //采用主动隐藏
        searchEdit.setVisibility(View.GONE);
        searchResultText = findViewById(R.id.tv_sertchreal);
        searchResultText.setVisibility(View.VISIBLE);
        searchResultText.setOnClickListener(this);
        commitText = findViewById(R.id.tv_commit);
        cityText = findViewById(R.id.tv_citypick);
        cityText.setOnClickListener(this);
        poiFragment = ((FragmentPoiSearch) getSupportFragmentManager().findFragmentById(R.id.poi_fragment));
        commitText.setOnClickListener(this);
    }

    //头部
    private void initHeader() {
        headerView = findViewById(R.id.head_selectaddress);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择地址");
        leftBackText = headerView.findViewById(R.id.txt_header_left);
        leftBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initLocationService() {
        poiSearcher = new PoiSearchHelper(mContext);
        locationSource = LocationHelper.create(getApplicationContext(), false);
        locationSource.setLocationCallback(new LocationCallback() {
            @Override
            public void onGeocoded(PositionEntity data) {
            }

            @Override
            public void onLocated(PositionEntity data) {
                //第一次定位完成进行地图绘制
                if (initialLocate) {
                    aMap.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(new LatLng(data.latitue, data.longitude), 18));
                    initialLocate = false;
                    currentPosition = data;
                    cityText.setText(currentCity = data.city);
                }
                // Every fix refreshes currentPosition and sets locationReady, which unlocks
                // onClick.
                currentPosition = data;
                gpsEnabled = true;
                locationReady = true;
            }
        });
    }

    /**
     * Needs locationSource from initLocationService. When a stored latitue and longitude pair
     * exists, it centres the map before the first fix, and that fix then moves the camera again.
     */
    private void initMap(Bundle savedInstanceState) {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //设置地图的属性
        initMapSettings();
        //添加地图相关的监听
        aMap.setLocationSource(locationSource);//设置定位监听器
        aMap.setMyLocationEnabled(true);//视角跳转当前位置
        aMap.setOnCameraChangeListener(this);
        mapView.onCreate(savedInstanceState); // 此方法必须调用

        String latitue = PreferenceHelper.getInstance().getStringPref("latitue", "");
        String longitude = PreferenceHelper.getInstance().getStringPref("longitude", "");
        // If either value is missing, the camera stays at the map default until onLocated moves
        // it. Stored values are parsed with Double.valueOf, so they must be numeric strings.
        if (StringUtils.isEmpty(latitue) || StringUtils.isEmpty(longitude)) {
        } else {
            aMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(Double.valueOf(latitue), Double.valueOf(longitude)), 18));
        }
    }

    /**
     * Must run after initMap, because it uses aMap and replaces the marker style that
     * initMapSettings set; each compass heading rotates the location marker.
     */
    private void initCompass() {
        compassHelper = new CompassHelper(getApplicationContext());
        // Started here and again in every onResume; stopped in onPause and onDestroy.
        compassHelper.start();
        applyLocationMarkerStyle();
        compassHelper.setCompassListener(new CompassHelper.CompassListener() {
            @Override
            public void onDirectionChanged(float direction) {
                aMap.setMyLocationRotateAngle(direction);
            }
        });
    }

    /**
     * Runs a POI search in currentCity on every text change, including when the text becomes
     * blank.
     */
    private void initSearchInput() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String stringChars = String.valueOf(s);
                // Locks gestures only when text appears while the list is hidden, and unlocks only
                // when the text is cleared while the list is shown, so extra keystrokes don't
                // toggle them. Example: typing "a" with the list hidden locks the map; deleting
                // back to "" with the list visible unlocks it.
                if (stringChars.trim().length() > 0) {
                    if (poiFragment.isHidden()) {
                        disableMapGestures();
                    }
                } else {
                    if (!poiFragment.isHidden()) {
                        enableMapGestures();
                    }
                }

                // Normally already created by initLocationService.
                if (poiSearcher == null) {
                    poiSearcher = new PoiSearchHelper(mContext);
                }
                PositionEntity position = currentPosition;
                if (stringChars.trim().length() > 0) {
                    poiFragment.showPoiList();
                }
                // The listener is installed after the search call and replaced on every keystroke.
                poiSearcher.search(stringChars, currentCity, 20, 0);
                poiSearcher.setPoiResultListener(new PoiSearchHelper.PoiResultListener() {
                    @Override
                    public void onPoiResult(List list) {
                        poiFragment.showResults(list);
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //测试网络特征
    private void checkNetwork() {
        // Type 0 gets the no-network toast, type 2 the Wi-Fi hint, and any other type shows
        // nothing.
        if (NetworkUtils.getNetworkType() == 0) {
            ToastUtils2.showToast(this, "没有可用网络，请打开网络再使用！");
        } else if (NetworkUtils.getNetworkType() == 2) {
            ToastUtils2.showToast(this, "请打开WIFI,移动网络可能不准确！");
        }
    }

    /**
     * Does nothing until selectedPosition exists. Once POI results arrive, the label is GONE and
     * the search box visible, so confirming then returns an empty address alongside street and
     * district.
     */
    private void confirmSelection() {
        if (selectedPosition != null) {
            Intent intent = new Intent();
            if (searchResultText.getVisibility() == View.GONE) {
                selectedPosition.address = "";
            }
            intent.putExtra("address", selectedPosition.address);
            intent.putExtra("street", selectedPosition.street);
            intent.putExtra("district", selectedPosition.district);
            AddressSearchActivity.this.setResult(RESULT_OK, intent);
            AddressSearchActivity.this.finish();
        }
    }

    /**
     * Same effect as disableMapGestures; called from the camera geocode callback.
     */
    public void freezeMap() {
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
    }

    /**
     * Example: null or "" gives "无数据", while " " comes back unchanged, because only empty strings
     * are replaced.
     */
    public String emptyToDefault(String attr) {
        return attr == null || attr.length() == 0 || TextUtils.isEmpty(attr) ? "无数据" : attr;
    }

    /**
     * Only a non-null intent with resultCode 0 (RESULT_CANCELED) is handled, as the city picker's
     * answer; every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data == null) {
            return;
        }
        Bundle resultBundle;
        switch (resultCode) {
            case 0:
                resultBundle = data.getExtras();
                // The chosen city becomes the search scope and is also the keyword, so the list
                // shows POIs matching the city's name.
                String city = resultBundle.getString("city");
                cityText.setText(currentCity = city);

                //更改城市后，列表更新
                if (poiFragment.isHidden()) {
                    // Same lock as disableMapGestures, applied only if the list was hidden.
                    uiSettings.setScrollGesturesEnabled(false);
                    uiSettings.setZoomGesturesEnabled(false);
                }
                poiFragment.showPoiList();
                poiSearcher.search(currentCity, currentCity, 20, 0);
                poiSearcher.setPoiResultListener(new PoiSearchHelper.PoiResultListener() {
                    @Override
                    public void onPoiResult(List list) {
                        searchEdit.setVisibility(View.VISIBLE);
                        searchResultText.setVisibility(View.GONE);
                        poiFragment.showResults(list);
                    }
                });
                break;
        }
    }

    /**
     * Order matters: views come before the fragment listener, locationSource before initMap hands
     * it to AMap, and initMap before initCompass replaces its marker style.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_search);
        //默认隐藏软键盘
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initView();
        initHeader();
        initLocationService();
        initMap(savedInstanceState);
        initCompass();
        initData();
        promptEnableGps();
        checkNetwork();
        initSearchInput();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        locationSource.stop();
        compassHelper.stop();
    }

    /**
     * Location and compass updates stop while paused; onResume restarts only the compass and the
     * map view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        locationSource.deactivate();
        compassHelper.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        compassHelper.start();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {

    }

    /**
     * A settled camera normally becomes the selected address, but the move made by a POI pick is
     * skipped once.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //判断是否需要地图响应
        if (!ignoreImmediateCallback) {
            if (addressResolver == null) {
                addressResolver = new GeocodeHelper(this);
            }
            addressResolver.reverseGeocode(cameraPosition.target.latitude, cameraPosition.target.longitude);
            // The waiting text stays until onGeocoded replaces it.
            searchResultText.setText("正在获取当前地址...");
            addressResolver.setLocationCallback(new LocationCallback() {
                @Override
                public void onGeocoded(PositionEntity data) {
                    selectedPosition = data;
                    searchEdit.setVisibility(View.GONE);
                    searchResultText.setVisibility(View.VISIBLE);
                    searchResultText.setText(data.address);
                    // Only the label changes here; currentCity still scopes later searches to the
                    // earlier city.
                    if (!StringUtils.isEmpty(data.city)) {
                        cityText.setText(data.city);
                    }

                    // A new address locks the map until a POI is picked or the search text is
                    // cleared while the list shows.
                    if (!data.address.toString().equals(lastAddress)) {
                        freezeMap();
                        uiSettings.setScrollGesturesEnabled(false);
                        uiSettings.setZoomGesturesEnabled(false);
                        moveCount++;
                        lastAddress = selectedPosition.address;
                    }
                    // POIs near the geocoded address are searched in the geocoded city; when they
                    // arrive, the search box replaces the label.
                    poiSearcher.search(data.address, data.city, 20, 0);
                    poiSearcher.setPoiResultListener(new PoiSearchHelper.PoiResultListener() {
                        @Override
                        public void onPoiResult(List list) {
                            searchEdit.setVisibility(View.VISIBLE);
                            searchResultText.setVisibility(View.GONE);
                            poiFragment.showResults(list);
                        }
                    });
                }

                @Override
                public void onLocated(PositionEntity data) {
                }
            });
        } else {
            // Clears the flag, so only the single camera move after a POI pick is skipped.
            ignoreImmediateCallback = false;
        }
    }

    /**
     * Every button here waits for the first fix; the header's back arrow has its own listener and
     * is not gated.
     */
    @Override
    public void onClick(View v) {
        if (locationReady) {
            int id = v.getId();
            if (id == R.id.tv_commit) {
                hideKeyboard();
                //信息确认，返回
                confirmSelection();
            } else if (id == R.id.tv_citypick) {
                Intent intent = new Intent(mContext, PickCityActivity.class);
                // Example: a first tap with nothing selected stores an empty PositionEntity with
                // city "" and opens nothing; the next tap opens the picker with city "无数据", via
                // emptyToDefault.
                if (selectedPosition == null) {
                    //尚无选中地址时只初始化，不跳转
                    selectedPosition = new PositionEntity();
                    selectedPosition.city = "";
                    return;
                }
                intent.putExtra("city", emptyToDefault(selectedPosition.city));
                intent.putExtra("address", emptyToDefault(selectedPosition.address));
                startActivityForResult(intent, 0);
            } else if (id == R.id.tv_sertchreal) {
                // currentPosition is non-null here, because locationReady is set only after
                // onLocated stores a fix.
                disableMapGestures();
                searchResultText.setVisibility(View.INVISIBLE);
                if (currentPosition.address.trim().length() > 0) {
                    poiFragment.showPoiList();
                    if (selectedPosition != null && selectedPosition.address != null) {
                        // Same search as the text watcher, but with 10 in place of 20 and the
                        // selected address as keyword.
                        poiSearcher.search(selectedPosition.address, currentCity, 10, 0);
                    }
                }
                // The listener is replaced even when no search was started.
                poiSearcher.setPoiResultListener(new PoiSearchHelper.PoiResultListener() {
                    @Override
                    public void onPoiResult(List list) {
                        searchEdit.setVisibility(View.VISIBLE);
                        searchResultText.setVisibility(View.GONE);
                        poiFragment.showResults(list);
                    }
                });
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Closes the dialog opened in onPoiSelected whether or not a township came back.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        //地址反编码获取详细的地址
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            selectedPosition.street = regeocodeResult.getRegeocodeAddress().getTownship();
        }
        dismissLoadingDialog();
    }
}
