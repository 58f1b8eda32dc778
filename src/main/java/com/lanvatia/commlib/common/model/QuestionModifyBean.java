package com.lanvatia.commlib.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A question handed to the ask screen for editing: its text, images (with their upload keys) or link.
 */
public class QuestionModifyBean implements Parcelable {
    private String id;
    private String title;
    private String content;
    private String url;
    private List<String> images = new ArrayList<>();
    private List<String> imagekeys = new ArrayList<>();

    public QuestionModifyBean() {
    }

    protected QuestionModifyBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        url = in.readString();
        images = in.createStringArrayList();
        imagekeys = in.createStringArrayList();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getImagekeys() {
        return imagekeys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeStringList(images);
        dest.writeStringList(imagekeys);
    }

    public static final Creator<QuestionModifyBean> CREATOR = new Creator<QuestionModifyBean>() {
        @Override
        public QuestionModifyBean createFromParcel(Parcel in) {
            return new QuestionModifyBean(in);
        }

        @Override
        public QuestionModifyBean[] newArray(int size) {
            return new QuestionModifyBean[size];
        }
    };
}
