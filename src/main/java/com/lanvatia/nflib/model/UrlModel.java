package com.lanvatia.nflib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link handed to a publish page to be posted (its address, picture and title).
 */
public class UrlModel implements Parcelable {
    private String url;
    private String imgUrl;
    private String title;

    private UrlModel(String url, String imgUrl, String title) {
        this.url = url;
        this.imgUrl = imgUrl;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(imgUrl);
        dest.writeString(title);
    }

    public static final Creator<UrlModel> CREATOR = new Creator<UrlModel>() {
        @Override
        public UrlModel createFromParcel(Parcel in) {
            return new UrlModel(in.readString(), in.readString(), in.readString());
        }

        @Override
        public UrlModel[] newArray(int size) {
            return new UrlModel[size];
        }
    };
}
