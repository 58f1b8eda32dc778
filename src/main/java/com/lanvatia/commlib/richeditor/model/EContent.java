package com.lanvatia.commlib.richeditor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One paragraph of an article: text (as html) or a picture (local path, then its address online).
 */
public class EContent implements Parcelable {
    private String html;
    private String url;
    private String onlineUrl;
    private String pathKey;

    public EContent() {
    }

    /**
     * The paragraph as html; a picture shows its local file in the preview and its online address
     * in what is published.
     */
    public String getHtml(boolean preview) {
        if (TextUtils.isEmpty(url)) {
            return html == null ? "" : "<p>" + html + "</p>";
        }
        String src = preview || TextUtils.isEmpty(onlineUrl) ? "file://" + url : onlineUrl;
        return "<p><img src=\"" + src + "\" /></p>";
    }

    public String getText() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public String getPathKey() {
        return pathKey;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    protected EContent(Parcel in) {
        html = in.readString();
        url = in.readString();
        onlineUrl = in.readString();
        pathKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(html);
        dest.writeString(url);
        dest.writeString(onlineUrl);
        dest.writeString(pathKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EContent> CREATOR = new Creator<EContent>() {
        @Override
        public EContent createFromParcel(Parcel in) {
            return new EContent(in);
        }

        @Override
        public EContent[] newArray(int size) {
            return new EContent[size];
        }
    };
}
