package com.lanvatia.commlib.dowork.model;

import c.b.b.a_2;
import c.b.b.b_2;

import java.util.List;

public class NewsModel {
    public String author;
    public String coverimg;
    public String id;
    public String title;
    public long addtime;
    public int readnum;
    public String url;
    public String infotype;
    public String module;
    public String channelname;
    public String channelalias;
    public String adduserid;



    public List<String> getCoverimgs(){
        return a_2.h(coverimg, String.class);
    }

    /**
     * Returns an empty string instead of null when a_2.g gives null or an empty result, so callers
     * can use the value without a null check.
     */
    public String getFirstCoverImg() {
        b_2 jsonArray = a_2.g(coverimg);
        if (jsonArray == null || jsonArray.size() == 0) {
            return "";
        }
        return jsonArray.w0(0);
    }
}
