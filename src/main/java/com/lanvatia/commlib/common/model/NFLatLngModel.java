package com.lanvatia.commlib.common.model;

import com.amap.api.maps2d.model.LatLng;
import com.lanvatia.commlib.footprint.TimeFormatter;

import java.io.Serializable;

/**
 * One point of a footprint: where and when it was taken.
 */
public class NFLatLngModel implements Serializable {
    public double latitude;
    public double longitude;
    public String pointName;
    public String county;
    public String detailAddress;
    public long time;

    /**
     * Takes the point at the current time.
     */
    public void inject(LatLng latLng, String pointName, String county, String detailAddress) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        this.pointName = pointName;
        this.county = county;
        this.detailAddress = detailAddress;
        this.time = System.currentTimeMillis();
    }

    public LatLng conver() {
        return new LatLng(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getFormatTime() {
        return TimeFormatter.format(time);
    }
}
