package com.lanvatia.nflib.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

/**
 * Posts to the friends forum.
 */
public class ForumApi extends HttpHelper {

    /**
     * A forum post (type 3: a link to a question) with its text, link card, topics and the users
     * mentioned; data.content is the post.
     */
    public static void createForumTopic(String id, String imgUrl, String url, String areacode, String text, String userid,
                                        List<String> tags, List<String> atIds, String type, String title, String shareUrl,
                                        List<String> images, String cover, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("thumbnail", imgUrl);
        params.put("url", url);
        params.put("areacode", areacode);
        params.put("textField", text);
        params.put("userid", userid);
        params.put("tags", tags);
        params.put("atids", atIds);
        params.put("type", type);
        params.put("title", title);
        params.put("shareurl", shareUrl);
        params.put("attachid", images);
        params.put("cover", cover);
        postJson(ApiUrls.apiBaseUrl + "friend/circle/save.html", signJson(params), callback);
    }
}
