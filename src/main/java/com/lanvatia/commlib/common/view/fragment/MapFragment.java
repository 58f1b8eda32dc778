/*
 * Shows a map with the user's position, a category grid along the top and a bottom-sheet list of
 * nearby places, and ties map callbacks, location updates and a presenter together. onCreateView
 * builds the root view or reuses the cached one, starts the compass listener, checks location
 * permission, creates the presenter, binds the views and asks the presenter for categories. The
 * presenter answers through the view callbacks: showResults fills the grid, showLifeItems turns
 * records into PositionModel rows on the presenter's list, and showVillageLoading redraws markers
 * from the presenter's points. Once permission is granted, startLocation makes this fragment the
 * map's location source, so the map itself calls activate and deactivate.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.PositionModel;
import com.lanvatia.commlib.footprint.CompassListener;
import com.lanvatia.commlib.adapter.MapPositionAdapter;
import com.lanvatia.commlib.adapter.MapTypeGridAdapter;
import com.lanvatia.commlib.mvp.contract.VillageContract;
import com.lanvatia.commlib.presenter.NearbyPresenter;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.commlib.widget.MapMarkerHelper;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 地图页面：定位、分类筛选和附近位置列表
 */
public class MapFragment extends BaseFragment
        implements LocationSource, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
        VillageContract.NearbyView, AMap.OnInfoWindowClickListener {

    /**
     * Zoom used by moveMapTo; moveToCurrentLocation passes 18 instead.
     */
    public static final int ZOOM_LEVEL = 16;
    public static final String MY_LOCATION_TITLE = "我的位置";
    /**
     * Request code sent with requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * 根布局
     */
    private View rootView;
    /**
     * 地图框架
     */
    private MapView mapView;
    /**
     * 地图控制器
     */
    private AMap aMap;
    /**
     * 指南针监听
     */
    private CompassListener mapHelper;
    /**
     * 定位
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;
    /**
     * 标点控制
     */
    private MapMarkerHelper mapOverlay;
    /**
     * The user's own marker. addLocationMarker creates it once, relocate moves it, and onDestroy
     * destroys it.
     */
    private Marker locationMarker;

    /**
     * 分类列表（在顶部）
     */
    private GridView classificationGrid;
    private MapTypeGridAdapter classificationAdapter;

    /**
     * 列表（底部悬浮面板）
     */
    private RecyclerView recyclerView;
    private MapPositionAdapter listAdapter;
    /**
     * Wraps listAdapter with a load-more footer. Its enabled flag decides whether reaching the end
     * of the list asks the presenter for another page.
     */
    private LoadMoreAdapter loadMoreWrapper;
    private BottomSheetBehavior bottomSheet;

    /**
     * Created in initPresenter, which onCreateView calls before initViews and initMapStyle because
     * both use it.
     */
    private NearbyPresenter presenter;

    private TextView totalText;
    private TextView addressText;
    private View emptyView;//空布局

    /**
     * Adds the user marker only once. While locationMarker exists, later calls return early and
     * leave it where it is. The 0.5,0.5 anchor centres the icon bitmap on the coordinate.
     */
    private void addLocationMarker(LatLng point) {

        if (locationMarker != null) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_user_position)));
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(point);
        locationMarker = aMap.addMarker(markerOptions);
        locationMarker.setTitle("我的位置");

    }

    /**
     * Collects whichever of the fine and coarse location permissions are not yet granted. If none
     * are missing, location starts at once. Otherwise the answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!permissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
            requestPermissions(permissions, REQUEST_LOCATION_PERMISSION);
        } else {
            // 已经开启
            startLocation();
        }
    }

    /**
     * 手动清理屏幕上属于位置数据的marker
     */
    private void clearScreenMarkers() {
        // Only on-screen markers whose attached object is a PositionModel are removed, so the user
        // marker and any other markers stay.
        List<Marker> markers = aMap.getMapScreenMarkers();
        for (int i = 0; i < markers.size(); i++) {
            Marker curr = markers.get(i);
            if (curr.getObject() instanceof PositionModel) {
                curr.remove();
            }

        }
        // Forces a redraw so the removed markers disappear from the map.
        aMap.invalidate();

    }

    private void initMapStyle() {
        // Starts the presenter's category load; the reply comes back through showResults.
        presenter.loadVillage("huangyeditu");
    }

    private void initListViews() {
        classificationAdapter = new MapTypeGridAdapter(getActivity());
        classificationGrid.setAdapter(classificationAdapter);
        // The tapped grid position becomes the selected category index.
        classificationGrid.setOnItemClickListener((adapterView, view, i, l) -> onClassificationSelected(i));
        /*
          列表
         */
        listAdapter = new MapPositionAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL);
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider_light)));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        loadMoreWrapper = LoadMoreWrapper.with(listAdapter)
                .setFooterView(R.layout.view_footer_load_more)
                .setShowNoMoreEnabled(true)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                        // Asks for the next page only while load-more is enabled. showLifeItems
                        // turns it on when a page has at least 10 items.
                        if (enabled.getLoadMoreEnabled()) {
                            presenter.loadMore();
                        }
                    }
                })
                .into(recyclerView);
        // Load-more stays off until the first page arrives.
        loadMoreWrapper.setLoadMoreEnabled(false);
    }

    /**
     * Replaces any existing client. The old one is stopped and destroyed first so two clients do
     * not run at once. The options ask for continuous high-accuracy fixes every 10 seconds (10 *
     * 1000 ms), with address data and mock locations refused. No listener is set here; activate
     * attaches it and starts updates.
     */
    private void initLocationClient() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(mActivity);
        clientOption = new AMapLocationClientOption();
        clientOption.setOnceLocation(false);
        clientOption.setMockEnable(false);
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setInterval(10 * 1000);
        clientOption.setNeedAddress(true);
        locationClient.setLocationOption(clientOption);

    }

    /**
     * Applies the location style, then makes this fragment the location source and turns on
     * my-location, which leads the map to call activate. Map-loaded, marker-click and info-window
     * events are also routed to this fragment.
     */
    private void initMap() {
        setupMyLocationStyle();

        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMapLoadedListener(this);

        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnInfoWindowClickListener(this);
    }

    /**
     * Runs from onMapLoaded. It places the user marker at the presenter's current location, hands
     * it to the compass listener, and jumps the camera there at zoom 18 without animation.
     */
    private void moveToCurrentLocation() {
        //初次将标点移到地图中间
        addLocationMarker(presenter.getCurrentLocation());
        mapHelper.setMarker(locationMarker);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(presenter.getCurrentLocation(), 18));
    }

    /**
     * 检查网络是否可用
     */
    private void checkNetwork() {
        // A type of 0 shows the no-network toast and 2 shows the mobile-network warning; any other
        // value shows nothing.
        if (NetworkUtils.getNetworkType() == 0) {
            // 没有可用网络
            ToastUtils2.showToast(getActivity(), "没有可用网络，请打开网络再使用！");
        } else if (NetworkUtils.getNetworkType() == 2) {
            // 使用移动网络
            ToastUtils2.showToast(getActivity(), "请打开WIFI,移动网络可能不准确！");
        }
    }

    /**
     * Removes the old position markers first. On first use the marker helper is built from the
     * presenter's points and current location; after that it is cleared and the new points are
     * appended. Both paths then set the positions, draw the shop markers and zoom to the user
     * area.
     */
    private void refreshMarkers() {
        clearScreenMarkers();
        if (mapOverlay == null) {
            mapOverlay = new MapMarkerHelper(aMap, presenter.getPoints(), presenter.getCurrentLocation());
        } else {
            mapOverlay.clear();
            mapOverlay.appendPoints(presenter.getPoints());
        }
        mapOverlay.setPositions(presenter.getPositions());
        mapOverlay.addShopMarkers();
        mapOverlay.zoomToUserArea();
    }

    /**
     * The compass listener is kept while it exists and only restarted. releaseMapHelper nulls it
     * in onDestroyView, so the next onCreateView builds a new one.
     */
    private void startMapHelper() {
        if (mapHelper == null) {
            mapHelper = new CompassListener(Objects.requireNonNull(getActivity()));
        }
        mapHelper.startListening();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        initLocationClient();
        // Must follow initLocationClient: initMap enables my-location, and the map's resulting
        // activate call uses the existing client instead of building another.
        initMap();
    }

    // 分类选择逻辑,单选
    private void onClassificationSelected(int currPosition) {
        classificationAdapter.setSelectedIndex(currPosition);
        presenter.selectCategory(currPosition);
        listAdapter.clearPositions();
        presenter.refresh();
    }

    private void setupMyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // An alpha of 0 makes the accuracy circle's border and fill fully transparent.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆圈的填充颜色的方法。

        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        uiSettings.setScrollGesturesEnabled(true);//设置地图是否可以滑动
        uiSettings.setZoomControlsEnabled(false); //设置缩放按钮是否显示
        uiSettings.setZoomGesturesEnabled(true); //设置地图是否可以手势缩放大小
    }

    /**
     * 重定位
     */
    private void relocate() {
        // With no client, this only creates one. Otherwise it moves the user marker and the camera
        // to the presenter's search location, keeping the current zoom, and stops location
        // updates.
        if (locationClient == null) {
            initLocationClient();
        } else {
            //直接移动到当前位置
            if (locationMarker != null) {
                locationMarker.setPosition(presenter.getSearchLocation());
            }
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(presenter.getSearchLocation()));
            locationClient.stopLocation();
        }
    }

    /**
     * 将网络请求数据和地理信息结合
     *
     * @param data 服务接口返回数据
     */
    private ArrayList<PositionModel> convertLifeList(List<LifeList.Life> data) {
        // Each record becomes one PositionModel, with coordinates converted by Double.valueOf. The
        // first attachment becomes the image, or an empty string when the attachment list is null
        // or empty.
        ArrayList<PositionModel> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PositionModel item = new PositionModel();
            LifeList.Life load = data.get(i);
            item.title = load.businessName;
            item.address = load.address;
            item.latitue = Double.valueOf(load.latitude);
            item.longitude = Double.valueOf(load.longitude);
            item.distance = load.distanceDesc;
            item.id = load.id;
            item.verifyStatus = load.verifyStatus;
            item.classification = load.categoriesname;
            if (load.attacheid != null && load.attacheid.size() > 0) {
                item.image = load.attacheid.get(0);
            } else {
                item.image = "";
            }
            list.add(item);
        }
        // New rows are appended to the presenter's list, and that whole list is returned. For
        // example, two pages of 10 return 20 rows, not just the latest 10.
        presenter.getPositionList().addAll(list);
        return presenter.getPositionList();
    }

    /**
     * Stops sensor listening and unlinks the marker before dropping the reference, so the listener
     * no longer moves a marker.
     */
    private void releaseMapHelper() {
        if (mapHelper != null) {
            mapHelper.stopListening();
            mapHelper.setMarker(null);
            mapHelper = null;
        }
    }

    /**
     * 成功获取数据，刷新列表
     */
    @Override
    public void showLifeItems(List<LifeList.Life> data) {
        emptyView.setVisibility(View.GONE);
        ArrayList<PositionModel> cast = convertLifeList(data);
        // A page with fewer than 10 items is treated as the last one. For example, 7 items turn
        // load-more off, while 10 leave it on.
        if (data.size() < 10) {
            loadMoreWrapper.setLoadMoreEnabled(false);
        } else {
            loadMoreWrapper.setLoadMoreEnabled(true);
        }
        // The adapter receives the full accumulated list, not only the newest page.
        listAdapter.setPositions(cast);
    }

    @Override
    public void moveMapTo(LatLng location) {
        // Animates over 300 ms to the location at ZOOM_LEVEL, with no completion callback.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, ZOOM_LEVEL), 300, null);
    }

    /**
     * Finds the views, wires the clicks and sizes the bottom sheet and the map area, then sets up
     * the grid and list. Must run after initPresenter, because the list callbacks call the
     * presenter.
     */
    public void initViews(View rootView) {
        //省市县区选择
        addressText = rootView.findViewById(R.id.map_tv_address);
        ImageView iv_search = rootView.findViewById(R.id.map_iv_search);
        classificationGrid = rootView.findViewById(R.id.map_gv_classification);
        recyclerView = rootView.findViewById(R.id.map_recycler);
        ImageView locate = rootView.findViewById(R.id.map_location);
        emptyView = rootView.findViewById(R.id.map_empty_view);
        RelativeLayout relativeLayout = rootView.findViewById(R.id.rl_search_layout);
        totalText = rootView.findViewById(R.id.map_total);

        iv_search.setOnClickListener(this);
        locate.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);


        bottomSheet = BottomSheetBehavior.from(rootView.findViewById(R.id.bottom_sheet_map));
        int windowHeight = DensityUtils.getScreenHeight(Objects.requireNonNull(getActivity()));
        // The sheet peeks at half the screen height; for example, a 1920 px screen gives a 960 px
        // peek.
        bottomSheet.setPeekHeight((windowHeight / 2));
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View sheetView, float slideOffset) {


            }

            @Override
            public void onStateChanged(@NonNull View sheetView, int newState) {
                // When a drag starts while the list can still scroll up (it is not at its top),
                // the sheet is set to expanded instead of following the drag.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (recyclerView.canScrollVertically(-1)) {
                        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }
        }

        );
        FrameLayout container = rootView.findViewById(R.id.map_container);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // The map container gets the same half-screen height as the sheet's peek, so the map fills
        // the area above the peeking sheet.
        lp.height = windowHeight / 2;
        container.setLayoutParams(lp);
        initListViews();//分类grid和列表刷新
    }

    @Override
    public void showMapEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initPresenter() {
        presenter = new NearbyPresenter(this);
    }

    /**
     * 选择界面返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when both the request and result codes are 10 and data is present. Missing
        // extras make requireNonNull throw. The district code and name go to the presenter, which
        // geocodes the address, and the label then shows the name.
        if (requestCode == 10 && resultCode == 10 && data != null) {
            //选择地区完整code
            presenter.setDistrictCode(Objects.requireNonNull(data.getExtras()).getString("id"));
            presenter.setDistrict(Objects.requireNonNull(data.getExtras()).getString("name"));
            //刷新区域
            presenter.geocodeAddress();
            addressText.setText(presenter.getDistrict());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The location button re-centres the map; the search row opens the area picker, whose
        // result returns through onActivityResult.
        if (view.getId() == R.id.map_location) {//定位到当前位置

            relocate();
        } else if (view.getId() == R.id.rl_search_layout) {//选择区域

            AppRouter.openAreaSelect(getActivity(), "MapArea", "选择地区", false, 2, 3, "1");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view and map are kept across view recreation, so mapView.onCreate and
        // getMap run only on the first inflate. On reuse, the view is removed from its old parent
        // because a view cannot be added to two parents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_map, container, false);
            mapView = rootView.findViewById(R.id.map_view);
            mapView.onCreate(savedInstanceState);
            if (aMap == null) {
                aMap = mapView.getMap();
            }
        } else {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        // 启动指南针监听
        startMapHelper();

        // Everything from here runs on every onCreateView, including on a reused root view.
        checkLocationPermission();
        checkNetwork();
        initPresenter();
        initViews(rootView);
        initMapStyle();

        return rootView;

    }

    /**
     * Destroys the user marker, the map view and the marker overlay, then stops and drops the
     * location client through deactivate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationMarker != null) {
            locationMarker.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mapOverlay != null) {
            mapOverlay.clear();
        }
        deactivate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sensor listening ends with the view, while the map and location client live until
        // onDestroy.
        releaseMapHelper();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        //点击气泡跳详情
        Object object = marker.getObject();
        if (object instanceof PositionModel) {
            PositionModel cast = (PositionModel) object;
            // A verifyStatus of 1 opens the verified-position page; any other value opens the
            // ordinary position page.
            if (cast.verifyStatus == 1) {
                AppRouter.openWebPage(ApiUrls.getVerifiedPositionUrl(cast.id), "");
            } else {
                AppRouter.openWebPage(ApiUrls.getPositionUrl(cast.id), "");
            }
        }
    }

    @Override
    public void onMapLoaded() {
        moveToCurrentLocation();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning false leaves the click unconsumed, so the map's default marker handling also
        // runs.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                // An empty result array shows the generic error toast. If any result is not
                // granted, the method shows the refusal toast and returns without starting
                // location.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            ToastUtils.show("你拒绝了使用定位权限，请去设置开启权限获得更好的服务。");
                            return;
                        }
                    }
                    startLocation();
                } else {
                    ToastUtils.show("发生未知错误");
                }
                break;
            default:
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void showResults(List<ResultBean> data) {
        // An empty reply keeps whatever categories the grid already shows. The district label is
        // updated either way, and the presenter is asked to load places.
        if (data.size() > 0) {
            classificationAdapter.setItems(data);
        }
        addressText.setText(presenter.getDistrict());
        presenter.refreshVillage();
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves getInfoWindow to supply the whole bubble.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh bubble view is inflated with no parent on every call, filled from the marker's
        // title and snippet.
        View view = getLayoutInflater().inflate(R.layout.poikeywordsearch_uri, null);

        TextView textView = view.findViewById(R.id.title);
        TextView snippet = view.findViewById(R.id.snippet);

        textView.setText(marker.getTitle());
        snippet.setText(marker.getSnippet());

        return view;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // If no client exists yet, one is built with the same options as initLocationClient. Each
        // fix is then forwarded to the map's listener, which draws the my-location point, and
        // updates start.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(mActivity);
            clientOption = new AMapLocationClientOption();
            clientOption.setOnceLocation(false);
            clientOption.setMockEnable(false);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setInterval(10 * 1000);
            clientOption.setNeedAddress(true);
            locationClient.setLocationOption(clientOption);
        }
        locationClient.setLocationListener(aMapLocation -> onLocationChangedListener.onLocationChanged(aMapLocation));
        locationClient.startLocation();
    }

    @Override
    public void deactivate() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulling the client makes activate or relocate build a new one next time.
        locationClient = null;
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    /**
     * 搜索指定区域成功
     */
    @Override
    public void showVillageLoading() {
        // Shows the number of presenter positions in the map_total_tip string, then redraws the
        // markers from the presenter's data.
        totalText.setText(getString(R.string.map_total_tip, presenter.getPositions().size()));
        refreshMarkers();
    }
}
