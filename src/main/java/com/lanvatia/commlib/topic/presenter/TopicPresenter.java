package com.lanvatia.commlib.topic.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.village.contract.TopicView;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.model.TopicModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages through the topics of an area, recommended or those the user joined; the list starts with
 * the menu row (no id), which carries the area's name.
 */
public class TopicPresenter {
    private final TopicView.LoadCallback view;
    private final List<TopicModel> list = new ArrayList<>();
    private final TopicModel menu = new TopicModel();
    private String areaCode = UserSession.getAreaId();
    private int tab;
    private int page = 1;
    private boolean more = true;

    public TopicPresenter(TopicView.LoadCallback view) {
        this.view = view;
        menu.title = "本村(社区)";
        list.add(menu);
    }

    public List<TopicModel> getList() {
        return list;
    }

    public boolean hasMore() {
        return more;
    }

    public void resetPage() {
        page = 1;
    }

    public void setArea(String name, String code) {
        menu.title = name;
        areaCode = code;
        page = 1;
    }

    public void setTab(int tab) {
        this.tab = tab;
        page = 1;
    }

    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("joined", tab == 1 ? UserSession.getUserId() : "");
        params.put("page", String.valueOf(page));
        params.put("pagesize", "20");
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "topic/list.html", params, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code != 0) {
                    view.onLoadFinished(1);
                    return;
                }
                if (page == 1) {
                    list.clear();
                    list.add(menu);
                }
                JSONArray topics = data.getJSONArray("list");
                for (int i = 0; topics != null && i < topics.size(); i++) {
                    list.add(topics.getJSONObject(i).toJavaObject(TopicModel.class));
                }
                more = topics != null && topics.size() == 20;
                page++;
                view.onLoadFinished(0);
            }
        });
    }
}
