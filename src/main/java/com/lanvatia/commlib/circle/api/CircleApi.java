/*
 * Builds HTTP requests for the circle feature on top of HttpHelper: a paged GET whose URL comes
 * from a type and value pair, and a JSON POST that is signed before sending. Both return at once
 * and deliver the response string through the given StringCallback.
 */
package com.lanvatia.commlib.circle.api;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布圈子的api
 */
public class CircleApi extends HttpHelper {
    //换页数据加载
    public static void getPagedList(String type,String val,String lastId,String userId,String pageSize,
                              StringCallback callback){
        // The type and val pair only shapes the URL. The cursor (lastid), user and page size
        // travel as request parameters.
        String url=ApiUrls.friendFindsListUrl(type,val);
        Map<String,String> params=new HashMap<>();
        params.put("lastid",lastId);
        params.put("userid",userId);
        params.put("pagesize",pageSize);
        getWithToken(url, params, callback);
    }
    public static void postCircleTheme(String themealias,String circleid,String userid,String time,
                                        StringCallback callback) {
        String url = ApiUrls.friendTopUrl();
        JSONObject object = new JSONObject();
        object.put("themealias", themealias);
        object.put("userid", userid);
        object.put("time", time);
        object.put("circleid",circleid);
        // signJson receives the finished object, so every field must be put before this call.
        postJson(url, signJson(object), callback);
    }
}
