package com.lanvatia.commlib.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A module's statistics by channel: publications, comments and likes, each entry a channel (type)
 * with its count.
 */
public class ModuleStatisticsBean {
    public ArrayList<Statistics> publishlist = new ArrayList<>();
    public ArrayList<Statistics> commentlist = new ArrayList<>();
    public ArrayList<Statistics> praiselist = new ArrayList<>();
    public ArrayList<ConfigMenu.ListBean> list = new ArrayList<>();

    public static class Statistics implements Parcelable {
        public String type;
        public String name;
        public int count;

        public Statistics() {
        }

        protected Statistics(Parcel in) {
            type = in.readString();
            name = in.readString();
            count = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(name);
            dest.writeInt(count);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Statistics> CREATOR = new Creator<Statistics>() {
            @Override
            public Statistics createFromParcel(Parcel in) {
                return new Statistics(in);
            }

            @Override
            public Statistics[] newArray(int size) {
                return new Statistics[size];
            }
        };
    }
}
