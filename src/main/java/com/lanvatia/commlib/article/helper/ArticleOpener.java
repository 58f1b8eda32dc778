package com.lanvatia.commlib.article.helper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.utils.PreferenceHelper;

/**
 * The articles the user has read (阅读记录), newest first, each once.
 */
public class ArticleOpener {
    private static final String KEY = "news_records";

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
