package com.lanvatia.commlib.article.helper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.utils.PreferenceHelper;

/**
 * The articles the user has read (阅读记录), newest first, each once.
 */
public class ArticleOpener {
    private static final String KEY = "news_records";

    /**
     * The records from index from (included) to to (excluded), newest first.
     */
    public static java.util.List<com.lanvatia.commlib.news.model.NewsRecordDB> getRecords(int from, int to) {
        JSONArray records = JSONArray.parseArray(PreferenceHelper.getInstance().getStringPref(KEY, "[]"));
        java.util.List<com.lanvatia.commlib.news.model.NewsRecordDB> page = new java.util.ArrayList<>();
        for (int i = from; i < Math.min(to, records.size()); i++) {
            com.lanvatia.commlib.news.model.NewsRecordDB record = new com.lanvatia.commlib.news.model.NewsRecordDB();
            record.newsid = records.getJSONObject(i).getString("id");
            record.image = records.getJSONObject(i).getString("image");
            record.title = records.getJSONObject(i).getString("title");
            page.add(record);
        }
        return page;
    }

    public static void clearRecords() {
        PreferenceHelper.getInstance().putStringPref(KEY, "[]");
    }

    public static void record(String id, String image, String title) {
        JSONArray records = JSONArray.parseArray(PreferenceHelper.getInstance().getStringPref(KEY, "[]"));
        for (int i = records.size() - 1; i >= 0; i--) {
            if (id != null && id.equals(records.getJSONObject(i).getString("id"))) {
                records.remove(i);
            }
        }
        JSONObject record = new JSONObject();
        record.put("id", id);
        record.put("image", image);
        record.put("title", title);
        records.add(0, record);
        PreferenceHelper.getInstance().putStringPref(KEY, records.toJSONString());
    }
}
