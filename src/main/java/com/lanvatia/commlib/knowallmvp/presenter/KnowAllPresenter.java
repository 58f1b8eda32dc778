package com.lanvatia.commlib.knowallmvp.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.knowallmvp.contract.KnowAllContract;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.wubacountry.knowall.model.KnowAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the board's labels (dictionary crm_friend_classify) and its posts (theme cunli).
 */
public class KnowAllPresenter implements KnowAllContract.Presenter {
    private KnowAllContract.View view;

    public KnowAllPresenter(KnowAllContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void loadLabels() {
        NflibApi.getAssistantInfo("crm_friend_classify", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian dict, String msg, int id) {
                if (code == 0 && dict != null && view != null) {
                    view.setLabels(dict.result);
                }
            }
        });
    }

    @Override
    public void loadKnowAllList(String categoryCode, String areaCode, final int type, int page, String pageSize, boolean refresh) {
        Map<String, String> params = new HashMap<>();
        params.put("themealias", "cunli");
        params.put("classifycode", "全部".equals(categoryCode) ? "" : categoryCode);
        params.put("areacode", areaCode);
        params.put("page", "" + page);
        params.put("pagesize", pageSize);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "knowall/list.html", params, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (view == null) {
                    return;
                }
                List<KnowAll> list = new ArrayList<>();
                JSONArray items = data == null ? null : data.getJSONArray("list");
                for (int i = 0; code == 0 && items != null && i < items.size(); i++) {
                    list.add(toKnowAll(items.getJSONObject(i)));
                }
                int result = code == 0 ? 0 : -1;
                if (type == 1) {
                    view.onRefreshResult(list, result, msg, data == null ? 0 : data.getIntValue("totalpage"));
                } else {
                    view.onLoadMoreResult(list, result, msg);
                }
            }
        });
    }

    /**
     * A post as the board lists it: its text, time (addtime) and first images.
     */
    private static KnowAll toKnowAll(JSONObject item) {
        KnowAll knowAll = item.toJavaObject(KnowAll.class);
        knowAll.kAllContent = knowAll.textField;
        if (knowAll.timestamp == null) {
            knowAll.timestamp = item.getString("addtime");
        }
        JSONObject content = item.getJSONObject("content");
        if (content != null && content.getJSONArray("imgs") != null) {
            knowAll.imgs = content.getJSONArray("imgs").toJavaList(String.class);
        }
        return knowAll;
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
