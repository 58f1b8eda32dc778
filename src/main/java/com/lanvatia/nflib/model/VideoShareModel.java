package com.lanvatia.nflib.model;

import java.io.Serializable;

/**
 * What the video player shares: title, text, link and image.
 */
public class VideoShareModel implements Serializable {
    private String title;
    private String content;
    private String url;
    private String imgUrl;

    public static VideoShareModel build(String title, String content, String url, String imgUrl) {
        VideoShareModel model = new VideoShareModel();
        model.title = title;
        model.content = content;
        model.url = url;
        model.imgUrl = imgUrl;
        return model;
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

    public String getImgUrl() {
        return imgUrl;
    }
}
