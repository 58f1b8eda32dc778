package com.lanvatia.nflib.location;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanvatia.nflib.api2.UserSession;

/**
 * Looks up the address of a point with AMap and keeps it as the session position's address.
 */
public class GeocodeHelper implements GeocodeSearch.OnGeocodeSearchListener {
    private final GeocodeSearch search;

    public GeocodeHelper(Context context) {
        search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(this);
    }

    public void reverseGeocode(double latitude, double longitude) {
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        if (code == 1000 && result != null && result.getRegeocodeAddress() != null) {
            UserSession.position.address = result.getRegeocodeAddress().getFormatAddress();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
    }
}
