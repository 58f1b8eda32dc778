/*
 * Carries a route's start and end coordinates and their address texts between Android components
 * through a Parcel. writeToParcel and the Parcel constructor must use the same field order (start,
 * end, StartAdd, endAdd), or values are read into the wrong fields.
 */
package com.lanvatia.commlib.authentication.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class SeeRoute implements Parcelable {
    /**
     * 起点 经度纬度
     */
    public LatLonPoint start;
    /**
     * 终点 经度纬度
     */
    public LatLonPoint end;
    public String StartAdd; //启动地址
    public String endAdd; //终点地址

    public SeeRoute() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.start, flags);
        dest.writeParcelable(this.end, flags);
        dest.writeString(this.StartAdd);
        dest.writeString(this.endAdd);
    }

    protected SeeRoute(Parcel in) {
        // The LatLonPoint class loader is needed to rebuild the nested Parcelable; a null point
        // written by writeParcelable reads back as null.
        this.start = in.readParcelable(LatLonPoint.class.getClassLoader());
        this.end = in.readParcelable(LatLonPoint.class.getClassLoader());
        this.StartAdd = in.readString();
        this.endAdd = in.readString();
    }

    /**
     * Parcel looks up this public static field by the name CREATOR, so it must keep that name.
     */
    public static final Parcelable.Creator<SeeRoute> CREATOR = new Parcelable.Creator<SeeRoute>() {
        @Override
        public SeeRoute createFromParcel(Parcel source) {
            return new SeeRoute(source);
        }

        @Override
        public SeeRoute[] newArray(int size) {
            return new SeeRoute[size];
        }
    };
}
