/*
 * Plain data holders for a post detail view: the poster, the post text and images, a list of
 * replies and a list of like records. String fields default to empty strings and the lists to
 * empty lists, so readers need no null check for fields that were never set. Only the like record
 * type is Parcelable, so it can be placed in a Bundle or Intent.
 */
package com.lanvatia.wubacountry.knowall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BSTDetailsBean {

    public String userid;//用户id
    public String headimg = "";//头像
    public String name = "";
    public String Vname = "";
    public boolean isV = false;
    public int num;//楼层
    public String time = "";
    public String brow = "";//浏览次数

    public String typ = "";//类型
    public String content = "";//评论内容

    public ArrayList<String> imgContent = new ArrayList<>();//图片数组
    //评论主体
    public String comment = "";
    //点赞
    public String fabulous = "";
    //拨打电话
    public String tel = "";
    //评论内容以及回复的评论内容
    public ArrayList<Item> item = new ArrayList<>();

    //评论点赞记录
    public ArrayList<Item1> item1 = new ArrayList<>();


    /**
     * One reply in the comment thread.
     */
    public static class Item {
        public String itemHeadimg;//回复者头像
        public String itemName;//回复者名字
        public String itemTime;//回复时间
        public String itemContent;//回复内容
    }

    /**
     * One like record, made Parcelable by hand.
     */
    public static class Item1 implements Parcelable {

        public String itemHeadimg;//点赞者头像
        public String itemName;//点赞者名字
        public String userid;
        public String id;


        @Override
        public int describeContents() {
            // No file descriptors are written, so 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written as name, avatar, userid, id; the Parcel constructor must read
            // them in this same order, or the values land in the wrong fields.
            dest.writeString(this.itemName);
            dest.writeString(this.itemHeadimg);
            dest.writeString(this.userid);
            dest.writeString(this.id);
        }

        public Item1() {
        }

        protected Item1(Parcel in) {
            this.itemName = in.readString();
            this.itemHeadimg = in.readString();
            this.userid = in.readString();
            this.id = in.readString();
        }

        /**
         * Used to rebuild records and arrays of records from a Parcel.
         */
        public static final Parcelable.Creator<Item1> CREATOR = new Parcelable.Creator<Item1>() {
            @Override
            public Item1 createFromParcel(Parcel source) {
                return new Item1(source);
            }

            @Override
            public Item1[] newArray(int size) {
                return new Item1[size];
            }
        };
    }

}
