package com.lanvatia.poverty.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A help way given to a household in a year.
 */
public class PovertyHelpWay implements Parcelable {
    public String id;
    public String year;
    public String userid;
    public String helpMoblie;
    public String povertyIdCard;
    public String dicid;
    public String wayresult;

    public PovertyHelpWay() {
    }

    protected PovertyHelpWay(Parcel in) {
        id = in.readString();
        year = in.readString();
        userid = in.readString();
        helpMoblie = in.readString();
        povertyIdCard = in.readString();
        dicid = in.readString();
        wayresult = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(year);
        dest.writeString(userid);
        dest.writeString(helpMoblie);
        dest.writeString(povertyIdCard);
        dest.writeString(dicid);
        dest.writeString(wayresult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PovertyHelpWay> CREATOR = new Creator<PovertyHelpWay>() {
        @Override
        public PovertyHelpWay createFromParcel(Parcel in) {
            return new PovertyHelpWay(in);
        }

        @Override
        public PovertyHelpWay[] newArray(int size) {
            return new PovertyHelpWay[size];
        }
    };
}
