/*
 * Drives a nearby map screen. It holds a current position, a district name and code, and a
 * category code, and uses them to request a paged list of nearby entries and a full set of map
 * points. The category code comes from the first entry of the dictionary loaded by loadVillage,
 * and selectCategory can change it. refreshVillage needs a district code; if only a name is known,
 * it first resolves the code through an address lookup. geocodeAddress turns the district name
 * into coordinates with the AMap geocoder, moves the map there and calls refresh.
 */
package com.lanvatia.commlib.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanvatia.commlib.common.model.PositionModel;
import com.lanvatia.commlib.mvp.contract.VillageContract;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public class NearbyPresenter implements VillageContract.NearbyPresenterApi {
    private int pageNo = 1;
    private int pageSize = 10;
    private LatLng currentLocation;
    private VillageContract.NearbyView view;
    private String district;
    private String districtCode;
    private LatLng searchLocation;


    public NearbyPresenter(VillageContract.NearbyView v) {
        this.view = v;
        // LatLng takes latitude before longitude. searchLocation starts equal to the current
        // location and changes only after a successful geocode.
        currentLocation = new LatLng(UserSession.position.latitue, UserSession.position.longitude);
        searchLocation = currentLocation;
        district = UserSession.position.district;
        districtCode = UserSession.position.districtCode;
    }

    @Override
    public void start() {

    }

    private ArrayList<PositionModel> positions = new ArrayList<PositionModel>();
    private List<ResultBean> categories = new ArrayList<>();
    /**
     * Map markers are rebuilt in full on each loadVillageMap response. The paged list works
     * differently: it goes to the view one page at a time.
     */
    private List<PositionModel> nearbyPositions = new ArrayList<>();
    private String categoryCode = "";

    @Override
    public void loadVillage(String type) {
        NflibApi.getDictionary(type, new NetTypedCallback<ZiDian>(true) {
                    @Override
                    public void onResult(int state, ZiDian result, String msg, int id) {
                        if (state == 0) {
                            if (result.result != null && result.result.size() > 0) {
                                categories.clear();
                                categories.addAll(result.result);
                                // The first dictionary entry becomes the active category, and the
                                // whole list goes to the view. A failed or empty dictionary leaves
                                // categories and categoryCode unchanged and does not call the
                                // view.
                                categoryCode = categories.get(0).code;
                                view.showResults(result.result);
                            }
                        }
                    }
                }
        );
    }

    public List<LatLng> getPoints() {
        List<LatLng> list = new ArrayList<>();
        for (PositionModel ps : nearbyPositions) {
            // Points are built in nearbyPositions order, so they line up index by index with
            // getPositions.
            list.add(new LatLng(ps.latitue, ps.longitude));
        }
        return list;
    }

    public List<PositionModel> getPositions() {
        return nearbyPositions;
    }

    public ArrayList<PositionModel> getPositionList() {
        return positions;
    }

    public LatLng getSearchLocation() {
        return searchLocation;
    }

    public void refresh() {
        positions.clear();
        pageNo = 1;
        // The paged request reads currentLocation, so it is skipped when the location is null. The
        // map request runs either way.
        if (currentLocation != null)
            loadMore();
        loadVillageMap();
    }


    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setCurrentLocation(LatLng currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void selectCategory(int category) {
        // Only stores the code; nothing reloads until refresh or refreshVillage runs. An index
        // outside categories makes List.get throw.
        this.categoryCode = categories.get(category).code;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    @Override
    public void refreshVillage() {

        pageNo = 1;
        // The stored district code is used first. If there is only a name, the code is looked up
        // and the same two loads run once it arrives. With neither, nothing is requested.
        if (!TextUtils.isEmpty(getDistrictCode())) {
            loadMore();
            loadVillageMap();
        } else if (!TextUtils.isEmpty(getDistrict())) {
            AddressApi.getAreaByName(getDistrict(), "3", new NetCallback() {
                @Override
                public void onResponse(int state, JSONObject result, String msg, int id) {
                    if (state == 0) {
                        JSONArray array = result.getJSONArray("result");
                        if (array != null && array.size() > 0) {
                            // The orgAreacode of the first matching area is saved, so later
                            // refreshes skip this lookup.
                            String districtCode = array.getJSONObject(0).getString("orgAreacode");
                            setDistrictCode(districtCode);
                            loadMore();
                            loadVillageMap();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadMore() {
        // Longitude is passed before latitude here. The district code limits the results and
        // categoryCode selects the category.
        NflibApi.getLifeList("" + currentLocation.longitude, "" + currentLocation.latitude, "" + pageNo, "" + pageSize, categoryCode, "", districtCode, "",
                new NetTypedCallback<LifeList>() {

                    @Override
                    public void onResult(int state, LifeList result, String msg, int id) {
                        // The empty state is shown only when page 1 comes back empty. An empty
                        // later page is still passed to the view and pageNo still advances. A
                        // failed response does nothing.
                        if (state == 0 && view != null)
                            if (pageNo == 1 && result.list.size() == 0)
                                view.showMapEmpty();
                            else {
                                view.showLifeItems(result.list);
                                pageNo++;
                            }
                    }
                });
    }

    @Override
    public void loadVillageMap() {
        NflibApi.getLifeMapList(categoryCode, "", districtCode, "", new NetTypedCallback<LifeList>() {
            @Override
            public void onResult(int state, LifeList result, String msg, int requestId) {
                if (state == 0 && view != null) {
                    nearbyPositions.clear();
                    List<LifeList.Life> lives = result.list;
                    for (int i = 0; i < lives.size(); i++) {
                        PositionModel positionEntity = new PositionModel();
                        LifeList.Life life = lives.get(i);
                        positionEntity.title = life.businessName;
                        positionEntity.address = life.address;
                        // Coordinates arrive as strings and are parsed with Double.valueOf. Every
                        // entry becomes a marker.
                        positionEntity.latitue = Double.valueOf(life.latitude);
                        positionEntity.longitude = Double.valueOf(life.longitude);
                        positionEntity.distance = life.distanceDesc;
                        positionEntity.id = life.id;
                        positionEntity.verifyStatus = life.verifyStatus;
                        positionEntity.classification = life.categoriesname;
                        // The first attached image is used when one exists; otherwise the marker
                        // gets an empty image string.
                        if (life.attacheid != null && life.attacheid.size() > 0) {
                            positionEntity.image = life.attacheid.get(0);
                        } else {
                            positionEntity.image = "";
                        }
                        nearbyPositions.add(positionEntity);
                    }
                    view.showVillageLoading();
                }
            }
        });
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * 地址正向解析
     */
    public void geocodeAddress() {
            // 地理编码查询
        GeocodeSearch geocoderSearch;
        // The geocoder is built from the view's context, so this must run while a view is bound.
        geocoderSearch = new GeocodeSearch(view.getViewContext());
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        double lat = address.getLatLonPoint().getLatitude();
                        double lon = address.getLatLonPoint().getLongitude();
                        // Only the first geocode match is used. After the map moves there, refresh
                        // reloads both lists, but those requests still use currentLocation and
                        // districtCode rather than searchLocation.
                        searchLocation = new LatLng(lat, lon);
                        view.moveMapTo(searchLocation);
                        NearbyPresenter.this.refresh();
                    }
                }
            }
        });
// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        GeocodeQuery query = new GeocodeQuery(district.trim(), "29");
        // The search is asynchronous and reports through the listener set above. That is why the
        // listener is registered before the query is sent.
        geocoderSearch.getFromLocationNameAsyn(query);
    }
}
