/*
 * Holds a generic named item (code, name, description, ids, icon URLs, selection flag) that
 * LitePal can persist through DataSupport and that can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must list the fields in exactly the same
 * order, because a Parcel is read back by position.
 */
package com.lanvatia.nflib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class ResultBean extends DataSupport implements Parcelable {
    public ResultBean() {
    }

    public String name;
    public String code;
    public boolean isSelect = false;//默认未选中
    public ArrayList<String> icon = new ArrayList<>();
    public String description;
    public int id;
    public int type;
    public int parentid;
    public int resId;

    /**
     * Returns the first icon entry, or an empty string when the list is null or empty, so callers
     * never get null.
     */
    public String getFirstIcon() {
        if (icon != null && icon.size() != 0) {
            return icon.get(0);
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(id);
        dest.writeInt(parentid);
        dest.writeInt(isSelect ? 1 : 0);
        dest.writeStringList(icon);
        dest.writeInt(resId);
    }

    public static final Parcelable.Creator<ResultBean> CREATOR = new Parcelable.Creator<ResultBean>() {

        @Override
        public ResultBean createFromParcel(Parcel in) {
            return new ResultBean(in);
        }

        @Override
        public ResultBean[] newArray(int size) {
            return new ResultBean[size];
        }
    };

    public ResultBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Reads in the order writeToParcel wrote; icon already holds a new list from its field
     * initializer, so readStringList fills it in place.
     */
    public ResultBean(Parcel into) {
        this.code = into.readString();
        this.name = into.readString();
        this.description = into.readString();
        this.id = into.readInt();
        this.parentid = into.readInt();
        this.isSelect = into.readInt() == 1;
        into.readStringList(this.icon);
        this.resId = into.readInt();
    }
}
