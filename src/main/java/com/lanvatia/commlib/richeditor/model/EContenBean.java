package com.lanvatia.commlib.richeditor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An article being written: where it goes (channel, column, region, site type), who signs it and
 * what it holds.
 */
public class EContenBean implements Parcelable {
    public String channelalias;
    public String columnalias;
    public String region;
    public String author;
    public String cmstype;
    public String infoType;
    public String title;
    public String content;
    public String coverUrl;
    public ArrayList<EContent> contents;

    public EContenBean() {
    }

    protected EContenBean(Parcel in) {
        channelalias = in.readString();
        columnalias = in.readString();
        region = in.readString();
        author = in.readString();
        cmstype = in.readString();
        infoType = in.readString();
        title = in.readString();
        content = in.readString();
        coverUrl = in.readString();
        contents = in.createTypedArrayList(EContent.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelalias);
        dest.writeString(columnalias);
        dest.writeString(region);
        dest.writeString(author);
        dest.writeString(cmstype);
        dest.writeString(infoType);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(coverUrl);
        dest.writeTypedList(contents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EContenBean> CREATOR = new Creator<EContenBean>() {
        @Override
        public EContenBean createFromParcel(Parcel in) {
            return new EContenBean(in);
        }

        @Override
        public EContenBean[] newArray(int size) {
            return new EContenBean[size];
        }
    };
}
