package com.lanvatia.nflib.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Locates the device with AMap, reporting each fix to a listener until stopped.
 */
public class LocationHelper {
    private final AMapLocationClient client;

    public LocationHelper(Context context, AMapLocationListener listener) {
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationOption(new AMapLocationClientOption());
        client.setLocationListener(listener);
        client.startLocation();
    }

    public void stop() {
        client.stopLocation();
        client.onDestroy();
    }
}
