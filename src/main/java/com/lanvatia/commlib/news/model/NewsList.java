/*
 * Holds a paged list of headline items and converts two sources into them: column beans from the
 * zone model and a fastjson array. Both converters build one News per input entry. They copy the
 * id, title, info type, adder id, top and recommend flags and author, and parse the cover image
 * field, a JSON array string, into a list of strings. The url, channel name, area name, module and
 * addtime fields are not set by either converter.
 */
package com.lanvatia.commlib.news.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.zone.model.ColumnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条列表
 */
public class NewsList {

    public List<News> list = new ArrayList<>();
    public int totalpage;//总页数

    public static class News {
        public String id;
        public String title;
        public String infotype;
        public String adduserid;
        public String top;//是否置顶
        public String recommend;//是否推荐
        public String areaName;
        public String channelalias;
        public String channelname;//栏目的name
        public String url;//访问链接
        public String author;//作者
        public long addtime;
        public List<String> coverimg = new ArrayList<>();
        public String module;

        /**
         * Returns the first cover image, or an empty string when the list is null or empty; the
         * converters replace the initial list with whatever the JSON parse returns.
         */
        public String getSignCoverImg() {
            if (coverimg == null || coverimg.isEmpty()) return "";
            else return coverimg.get(0);
        }
    }

    /**
     * A null input gives an empty list. Top and recommend become strings by concatenation, so a
     * value 1 becomes "1" whatever its original type.
     */
    public static List<News> conver(List<ColumnBean> list) {
        List<News> datas = new ArrayList<>();
        if (list == null) return datas;
        for (ColumnBean bean : list) {
            News n = new News();
            n.id = bean.getId();
            n.title = bean.getTitle();
            n.infotype = bean.getInfotype();
            n.adduserid = bean.getAdduserid();
            n.top = "" + bean.getTop();
            n.recommend = "" + bean.getRecommend();
            n.coverimg = JSON.parseArray(bean.getCoverimg(), String.class);
            n.author = bean.getAuthor();
            datas.add(n);
        }
        return datas;
    }
    /**
     * The array must not be null; each element is read by index as a JSON object, and coverimg is
     * read as a string before being parsed into a list.
     */
    public static List<News> converToList(JSONArray jsonArray) {
        List<News> datas = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            News n = new News();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            n.id = jsonObject.getString("id");
            n.title = jsonObject.getString("title");
            n.infotype = jsonObject.getString("infotype");
            n.adduserid = jsonObject.getString("adduserid");
            String coverimg = jsonObject.getString("coverimg");
            n.top = jsonObject.getString("top");
            n.recommend = jsonObject.getString("recommend");
            n.coverimg = JSON.parseArray(coverimg, String.class);
            n.author = jsonObject.getString("author");
            datas.add(n);
        }
        return datas;
    }

}
