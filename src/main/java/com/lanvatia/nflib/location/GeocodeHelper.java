package com.lanvatia.nflib.location;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.PositionEntity;

/**
 * Looks up the address of a point with AMap, keeps it as the session position's address and tells the
 * callback of the place.
 */
public class GeocodeHelper implements GeocodeSearch.OnGeocodeSearchListener {
    private final GeocodeSearch search;
    private LocationCallback callback;

    public GeocodeHelper(Context context) {
        search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(this);
    }

    public void reverseGeocode(double latitude, double longitude) {
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP));
    }

    /**
     * Told of the address each lookup finds (onGeocoded).
     */
    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        if (code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
            RegeocodeAddress found = result.getRegeocodeAddress();
            UserSession.position.address = found.getFormatAddress();
            if (callback == null) return;
            PositionEntity place = new PositionEntity();
            place.latitue = result.getRegeocodeQuery().getPoint().getLatitude();
            place.longitude = result.getRegeocodeQuery().getPoint().getLongitude();
            place.province = found.getProvince();
            place.city = found.getCity();
            place.district = found.getDistrict();
            place.street = found.getTownship();
            place.address = found.getFormatAddress().replace(found.getProvince() + found.getCity() + found.getDistrict(), "");
            callback.onGeocoded(place);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
    }
}
