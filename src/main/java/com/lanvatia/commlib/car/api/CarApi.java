package com.lanvatia.commlib.car.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.commlib.car.model.CarFabuBean;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 顺风车: trips, the user's car, the carpool agreement. Every address is ApiUrls.apiBaseUrl + "module/action.html".
 */
public class CarApi extends HttpHelper {

    private static String api(String path) {
        return ApiUrls.apiBaseUrl + path + ".html";
    }

    /**
     * 顺风车协议: data.info.content (the page's address)
     */
    public static void getProtocol(StringCallback callback) {
        getWithToken(api("ride/protocol"), new HashMap<String, String>(), callback);
    }

    /**
     * 发布行程: data.result (id)
     */
    public static void publishRoute(CarFabuBean bean, String userId, StringCallback callback) {
        JSONObject params = (JSONObject) JSON.toJSON(bean);
        params.put("userid", userId);
        postJson(api("ride/add"), signJson(params), callback);
    }

    /**
     * 行程列表 (classify passenger / owner, all when "all"; start and end area codes): data.list, data.total
     */
    public static void getRouteList(String classify, String startAreacode, String finishAreacode, String page, String pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("classify", "all".equals(classify) ? "" : classify);
        params.put("startAreacode", startAreacode);
        params.put("finishAreacode", finishAreacode);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithToken(api("ride/list"), params, callback);
    }

    /**
     * 行程推荐 for a trip: data.list, data.total
     */
    public static void getRecommendRoutes(String rideId, String page, String pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("rideid", rideId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithToken(api("ride/recommend"), params, callback);
    }

    /**
     * 我的车辆: data.car
     */
    public static void getCarInfo(String userId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        getWithToken(api("ride/car/info"), params, callback);
    }

    /**
     * 保存车辆: data.result (id)
     */
    public static void saveCarInfo(Car car, String userId, StringCallback callback) {
        JSONObject params = (JSONObject) JSON.toJSON(car);
        params.put("userid", userId);
        postJson(api("ride/car/save"), signJson(params), callback);
    }
}
