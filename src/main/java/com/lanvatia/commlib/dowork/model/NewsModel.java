/*
 * Holds one news entry whose coverimg field is JSON array text, which both helpers parse afresh
 * with fastjson on each call.
 */
package com.lanvatia.commlib.dowork.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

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
        return JSON.parseArray(coverimg, String.class);
    }

    public String getFirstCoverImg() {
        JSONArray jsonArray = JSON.parseArray(coverimg);
        // A null parse or an empty array returns an empty string instead of null.
        if (jsonArray == null || jsonArray.size() == 0) {
            return "";
        }
        return jsonArray.getString(0);
    }
}
