/*
 * Shows organizations on an AMap map with a bottom-sheet list, a category grid and an area-level
 * picker, all driven by a LifeListPresenter. onCreateView runs init, which sets up adapters,
 * layout sizes, paging and the first refresh, and then initMap, which creates the map and the
 * compass listener. The presenter reports back through the TopicContract callbacks:
 * showTopicLoading refreshes the category grid, showTopicDone redraws the markers, showTopicEmpty
 * updates the list, paging and empty text, and showTopicTitle writes the totals line. Picking a
 * category or area changes presenter filters. Returning from the release page triggers a refresh
 * through needsRefresh in onResume.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.github.clans.fab.FloatingActionMenu;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.PositionModel;
import com.lanvatia.commlib.footprint.CompassListener;
import com.lanvatia.commlib.feature.mvp.adapter.OrganizeAdapter;
import com.lanvatia.commlib.feature.mvp.adapter.OrganizeTypeAdapter;
import com.lanvatia.commlib.mvp.contract.TopicContract;
import com.lanvatia.commlib.presenter.LifeListPresenter;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.commlib.widget.MapMarkerHelper;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.config.url.ModuleUrls;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class OrganizeMapFragment extends BaseFragment implements AMap.OnMapLoadedListener, AMap.OnInfoWindowClickListener, TopicContract.LifeListView {
    private AMap map;
    private MapView mapView;
    private CompassListener mapHelper;
    private OrganizeAdapter organizeAdapter;
    private OrganizeTypeAdapter typeAdapter;
    private com.github.nukc.LoadMoreWrapper.LoadMoreAdapter loadMoreWrapper;
    private LifeListPresenter presenter;
    private MapMarkerHelper markerOverlay;
    private TextView emptyText;
    private TextView totalText;
    private TextView areaNameText;
    /**
     * Indexes 0, 1 and 2 here map to presenter levels 5, 4 and 3 in showAreaDialog.
     */
    private String[] areaNames = {"本村(社区)", "本乡镇(街道)", "本县(区)"};
    /**
     * Set when the release page is opened, checked in onResume to reload after returning, and
     * cleared only when showTopicEmpty runs.
     */
    private boolean needsRefresh = false;


    /**
     * Guarded because presenter callbacks can arrive after the fragment is detached, when
     * getResources() would fail. The marker carries no attached object, so onInfoWindowClick
     * ignores it, and it is handed to mapHelper.
     */
    private void addMyPositionMarker() {
        if (!isAdded() || getContext() == null)
            return;
        PositionEntity userPosition = UserSession.position;
        LatLng position = new LatLng(userPosition.latitue, userPosition.longitude);
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_user_position)));
        options.anchor(0.5f, 0.5f);
        options.position(position);
        Marker marker = map.addMarker(options);
        marker.setTitle("我的位置");
        mapHelper.setMarker(marker);
    }

    /**
     * Coordinates arrive as strings and are parsed with Double.valueOf, so a value that is not a
     * number throws NumberFormatException out of showMarkers.
     */
    private List<LatLng> toLatLngList(List<LifeList.Life> pois) {
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < pois.size(); i++) {
            LifeList.Life post = pois.get(i);
            latLngs.add(new LatLng(Double.valueOf(post.latitude), Double.valueOf(post.longitude)));
        }
        return latLngs;
    }


    /**
     * Safe to call again on view recreation: the old compass listener is stopped and the old
     * MapView destroyed, and markerOverlay is dropped because it was bound to the old map.
     */
    private void initMap(Bundle savedInstanceState, View v) {
        if (mapHelper != null) {
            mapHelper.stopListening();
            mapHelper.setMarker(null);
        }
        if (mapView != null) {
            mapView.onDestroy();
            markerOverlay = null;
        }
        mapHelper = new CompassListener(getContext());
        // Listening starts here and is stopped in onDestroy or when the view is recreated.
        mapHelper.startListening();
        mapView = v.findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.setOnMapLoadedListener(this);
        map.setOnInfoWindowClickListener(this);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setLogoPosition(0);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
    }

    /**
     * 在地图上显示列表中的点
     */
    private void showMarkers(List<LifeList.Life> pool) {
        // map.clear() also removes the user-position marker, which is why showTopicDone calls
        // addMyPositionMarker right after this.
        map.clear();
        List<LatLng> latLngs = toLatLngList(pool);
        // The overlay is created once per map with the user's position as its reference point.
        // Later calls reuse it, replacing its points instead of building a new helper.
        if (markerOverlay == null) {
            PositionEntity userPosition = UserSession.position;
            LatLng position = new LatLng(userPosition.latitue, userPosition.longitude);
            markerOverlay = new MapMarkerHelper(map, latLngs, position);
        } else {
            markerOverlay.clear();
            markerOverlay.appendPoints(latLngs);
        }
        markerOverlay.setPositions(PositionModel.converList(pool));
        markerOverlay.addMarkersWithIcon(R.mipmap.id_social_marker);
        markerOverlay.zoomToUserArea();
    }


    @Override
    public void showTopicLoading() {
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Markers are drawn only here, from presenter.getNearbyLifeList(), which can differ from the
     * paged list in the bottom sheet.
     */
    @Override
    public void showTopicDone() {
        showMarkers(presenter.getNearbyLifeList());
        addMyPositionMarker();
    }

    protected void showAreaDialog() {
        if (getActivity() == null)
            return;
        BottomDialog dialog = BottomDialog.newInstance("选择区域", areaNames);
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int pos) {
                // Any position other than 0 to 2 leaves the label and level unchanged but still
                // triggers the refresh below.
                if (pos == 0) {
                    areaNameText.setText(areaNames[pos]);
                    presenter.setLevel(5);
                } else if (pos == 1) {
                    areaNameText.setText(areaNames[pos]);
                    presenter.setLevel(4);
                } else if (pos == 2) {
                    areaNameText.setText(areaNames[pos]);
                    presenter.setLevel(3);
                }
                presenter.refresh();
            }
        });
    }

    @Override
    public void showTopicEmpty() {
        needsRefresh = false;
        loadMoreWrapper.setLoadMoreEnabled(presenter.hasMore());
        organizeAdapter.notifyDataSetChanged();
        if (organizeAdapter.getDatas().isEmpty())
            emptyText.setVisibility(View.VISIBLE);
        else
            emptyText.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showTopicTitle(String title) {
        // The title argument is ignored; the text is rebuilt from presenter totals, for example
        // total 12 and 30 members with the selected category's name. getSelectedPosition must be a
        // valid index into getCategories().
        totalText.setText("共有" + presenter.getTotal() + "个" + presenter.getCategories().get(typeAdapter.getSelectedPosition()).name + "，成员" + presenter.getServiceMemberCount() + "人");
    }


    @Override
    public void initPresenter() {

    }

    protected void init(View view) {
        presenter = new LifeListPresenter(this);
        organizeAdapter = new OrganizeAdapter(getContext(), R.layout.item_social_organize, presenter.getLifeList());
        typeAdapter = new OrganizeTypeAdapter(getContext(), R.layout.item_organize_type, presenter.getCategories());
        typeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The grid highlight, the presenter index and the category id are updated together
                // so they stay in step; the id is passed as a string.
                typeAdapter.setSelectedPosition(position);
                presenter.setSelectedIndex(position);
                presenter.setCategoryId(presenter.getCategories().get(position).id + "");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        emptyText = view.findViewById(R.id.empty_view);
        totalText = view.findViewById(R.id.total_tv);
        areaNameText = view.findViewById(R.id.area_name_tv);
        view.findViewById(R.id.area_ll).setOnClickListener(this);
        // Splits the screen into 60% for the bottom sheet's peek and 40% for the map container. On
        // a 2000-pixel screen the peek is 1200 and the map 800.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet_map));
        double screenHeight = DensityUtils.getScreenHeight(getContext());
        double mapHeight = 0.6 * screenHeight;
        bottomSheetBehavior.setPeekHeight((int) mapHeight);
        FrameLayout mapLayout = view.findViewById(R.id.map_container);
        ViewGroup.LayoutParams lp = mapLayout.getLayoutParams();
        lp.height = (int) (screenHeight - mapHeight);
        mapLayout.setLayoutParams(lp);

        RecyclerView typeRV = view.findViewById(R.id.type_rv);
        typeRV.setLayoutManager(new GridLayoutManager(getContext(), 3));
        typeRV.setAdapter(typeAdapter);
        typeRV.setNestedScrollingEnabled(false);

        RecyclerView recyclerView = view.findViewById(R.id.organize_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(organizeAdapter);

        FloatingActionMenu fb1 = view.findViewById(R.id.release_btn);
        fb1.setOnClickListener(this);
        fb1.setIconAnimated(false);
        fb1.setClosedOnTouchOutside(false);
        fb1.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (ClickUtils.isFastClick())
                    return;
                needsRefresh = true;
                AppRouter.openUrl(ModuleUrls.getReleaseOrganizeUrl());
            }
        });

        // Paging is disabled after wrapping and re-enabled only by showTopicEmpty when
        // presenter.hasMore() is true. The listener rechecks the state before loading.
        loadMoreWrapper = com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(organizeAdapter)
                .setFooterView(R.layout.view_footer_load_more)
                .setShowNoMoreEnabled(true)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled state) {
                        if (state.getLoadMoreEnabled())
                            presenter.loadMore();
                    }
                }).into(recyclerView);
        loadMoreWrapper.setLoadMoreEnabled(false);
        presenter.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.area_ll)
            showAreaDialog();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_help_group, container, false);
        init(ret);
        // init runs first, so its presenter.refresh() starts before the map exists.
        initMap(savedInstanceState, ret);

        return ret;
    }

    @Override
    public void onDestroy() {
        // Releases the MapView and stops compass updates. mapHelper is nulled so a later initMap
        // does not stop it a second time.
        super.onDestroy();
        mapView.onDestroy();
        mapHelper.stopListening();
        mapHelper.setMarker(null);
        mapHelper = null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only markers whose attached object is a PositionModel open a detail page; the
        // user-position marker has none and is ignored.
        Object object = marker.getObject();
        if (object instanceof PositionModel) {
            PositionModel model = (PositionModel) object;
            AppRouter.openUrl(ApiUrls.getOrganizeDetailUrl(model.id));
        }
    }

    @Override
    public void onMapLoaded() {
        // Centers at zoom 18 on the session position once tiles are loaded, adding the user marker
        // at the same time.
        PositionEntity userPosition = UserSession.position;
        LatLng position = new LatLng(userPosition.latitue, userPosition.longitude);
        addMyPositionMarker();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 18));
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView requires its host's pause and resume to be forwarded to it.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Reloads only after the release page was opened from this fragment.
        if (needsRefresh)
            presenter.refresh();
    }
}
