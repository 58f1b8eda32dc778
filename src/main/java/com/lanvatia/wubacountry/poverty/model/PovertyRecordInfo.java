/*
 * Holds a paged list of records with total and page counts. Each ListBean is Parcelable, so a
 * single record can be put in an Intent or Bundle and rebuilt on the other side through CREATOR.
 * The parcel constructor and writeToParcel must keep the same field order for that rebuild to
 * work.
 */
package com.lanvatia.wubacountry.poverty.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PovertyRecordInfo {

    public int total;
    public int totalpage;
    public List<ListBean> list;

    public static class ListBean implements Parcelable {
        /**
         * Reads fields in exactly the order writeToParcel writes them. A field added in one place
         * must be added at the same position in the other, or every later value lands in the wrong
         * field.
         */
        protected ListBean(Parcel in) {
            address = in.readString();
            addtime = in.readString();
            name = in.readString();
            id = in.readString();
            content = in.readString();
            // createStringArrayList gives null when writeStringList was given a null list, so a
            // missing attachment list stays null after the round trip.
            attachid = in.createStringArrayList();
            attachkey = in.createStringArrayList();
            cadrename = in.readString();
            orgname = in.readString();
            headimg = in.readString();
            helpmobile = in.readString();
            infotype = in.readString();
            infotypename = in.readString();
            regionName = in.readString();
        }

        /**
         * Android finds this static CREATOR field by name when it rebuilds a ListBean from a
         * parcel.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        /**
         * A constructor without arguments lets records be built without a Parcel, as a JSON mapper
         * or a caller needs.
         */
        public ListBean() {

        }

        /**
         * Declared apart from the other fields but written to the parcel last, after infotype.
         */
        public String infotypename;
        public String regionName;

        public String address;
        public String addtime;
        public String name;
        /**
         * The "" default applies only to the no-argument constructor. A parcel read replaces it
         * with whatever was written.
         */
        public String id = "";
        public String content;
        public String cadrename;
        public String orgname;
        public String headimg;
        public String helpmobile;
        public String infotype;
        public List<String> attachid;
        public List<String> attachkey;

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeString(addtime);
            dest.writeString(name);
            dest.writeString(id);
            dest.writeString(content);
            dest.writeStringList(attachid);
            dest.writeStringList(attachkey);
            dest.writeString(cadrename);
            dest.writeString(orgname);
            dest.writeString(headimg);
            dest.writeString(helpmobile);
            dest.writeString(infotype);
            dest.writeString(infotypename);
            dest.writeString(regionName);
        }
    }
}
