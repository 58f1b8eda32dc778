/*
 * Models one page of member results (total, totalpage, list) whose rows are Parcelable so they can
 * travel in Intents or Bundles. writeToParcel flattens a row and the Parcel constructor rebuilds
 * it, reached through CREATOR. Both walk the fields in one fixed order, which differs from the
 * order in which the fields are declared.
 */
package com.lanvatia.wubacountry.partymember.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Partymember {
    public int total;
    public int totalpage;
    public ArrayList<ListBean> list;

    public static class ListBean implements Parcelable {

        public String name;
        public String mobile;
        public String photo;
        public String id;
        public String memberId;
        public String tags;
        public String isgroup;
        public String addtime;
        public String headimg;
        public String partyBranchid;
        public String partyBranchname;
        public int status;
        public String orgname;
        public String userid;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.mobile);
            dest.writeString(this.photo);
            dest.writeString(this.id);
            dest.writeString(this.memberId);
            dest.writeString(this.tags);
            dest.writeString(this.isgroup);
            dest.writeString(this.partyBranchname);
            dest.writeString(this.partyBranchid);
            dest.writeString(this.userid);
            dest.writeString(this.headimg);
            dest.writeString(this.addtime);
            dest.writeInt(this.status);
            dest.writeString(this.orgname);
        }

        /**
         * No-argument constructor, kept alongside the Parcel one so rows can be built field by
         * field.
         */
        public ListBean() {
        }

        /**
         * Reads back in exactly writeToParcel's order, taking status with readInt between addtime
         * and orgname.
         */
        public ListBean(Parcel in) {
            this.name = in.readString();
            this.mobile = in.readString();
            this.photo = in.readString();
            this.id = in.readString();
            this.memberId = in.readString();
            this.tags = in.readString();
            this.isgroup = in.readString();
            this.partyBranchname = in.readString();
            this.partyBranchid = in.readString();
            this.userid = in.readString();
            this.headimg = in.readString();
            this.addtime = in.readString();
            this.status = in.readInt();
            this.orgname = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field to unparcel rows; newArray lets it
         * rebuild typed arrays of rows.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
