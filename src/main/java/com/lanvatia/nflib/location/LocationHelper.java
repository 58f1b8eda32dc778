package com.lanvatia.nflib.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.lanvatia.nflib.model.PositionEntity;

/**
 * Locates the device with AMap and hands each fix over as a PositionEntity.
 */
public class LocationHelper implements AMapLocationListener, LocationSource {
    private final AMapLocationClient client;
    private LocationCallback callback;
    private OnLocationChangedListener mapListener;

    private LocationHelper(Context context, boolean continuous) {
        client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(!continuous);
        client.setLocationOption(option);
        client.setLocationListener(this);
    }

    /**
     * continuous false: one fix, then the client stops by itself.
     */
    public static LocationHelper create(Context context, boolean continuous) {
        return new LocationHelper(context, continuous);
    }

    public void start(LocationCallback callback) {
        this.callback = callback;
        client.startLocation();
    }

    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void startLocation() {
        client.startLocation();
    }

    /**
     * As a map's location source: the map's own position dot follows the fixes.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mapListener = listener;
        client.startLocation();
    }

    @Override
    public void deactivate() {
        mapListener = null;
        client.stopLocation();
    }

    public void stop() {
        client.stopLocation();
        client.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (mapListener != null && location != null && location.getErrorCode() == 0) {
            mapListener.onLocationChanged(location);
        }
        if (callback == null || location == null) {
            return;
        }
        PositionEntity entity = new PositionEntity();
        entity.latitue = location.getLatitude();
        entity.longitude = location.getLongitude();
        entity.address = location.getAddress();
        entity.province = location.getProvince();
        entity.city = location.getCity();
        entity.district = location.getDistrict();
        entity.street = location.getStreet();
        if (location.getErrorCode() == 0) {
            callback.onLocated(entity);
        } else {
            callback.onFailed(entity);
        }
    }
}
