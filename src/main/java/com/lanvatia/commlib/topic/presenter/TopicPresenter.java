package com.lanvatia.commlib.topic.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.topic.contract.TopicContract;
import com.lanvatia.commlib.village.contract.TopicView;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages through the topics of an area, recommended or those the user joined; the list starts with
 * the menu row (no id), which carries the area's name. For a publish page it holds both kinds at
 * once and the agreement notice (pact) above the form.
 */
public class TopicPresenter {
    private TopicView.LoadCallback view;
    private TopicContract.TopicView topicView;
    private final List<TopicModel> recommendTopics = new ArrayList<>();
    private final List<TopicModel> myTopics = new ArrayList<>();
    private final List<TopicModel> list = new ArrayList<>();
    private final TopicModel menu = new TopicModel();
    private String areaCode = UserSession.getAreaId();
    private int tab;
    private int page = 1;
    private boolean more = true;
    private int loadSeq;

    public TopicPresenter(TopicView.LoadCallback view) {
        this.view = view;
        menu.title = "本村(社区)";
        list.add(menu);
    }

    public TopicPresenter(TopicContract.TopicView view) {
        this.topicView = view;
    }

    public List<TopicModel> getRecommendTopics() {
        return recommendTopics;
    }

    public List<TopicModel> getMyTopics() {
        return myTopics;
    }

    /**
     * The first page of the area's recommended topics and of those the user joined.
     */
    public void loadTopics(String areaCode) {
        request(areaCode, "", 1, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                fill(recommendTopics, code, data);
                topicView.refreshRecommendTopics();
            }
        });
        request(areaCode, UserSession.getUserId(), 1, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                fill(myTopics, code, data);
                topicView.refreshMyTopics();
            }
        });
    }

    private void fill(List<TopicModel> topics, int code, JSONObject data) {
        if (code != 0) {
            return;
        }
        topics.clear();
        JSONArray array = data.getJSONArray("list");
        for (int i = 0; array != null && i < array.size(); i++) {
            topics.add(array.getJSONObject(i).toJavaObject(TopicModel.class));
        }
    }

    /**
     * The agreement notice shows until the user closes it.
     */
    public boolean isShowPact() {
        return PreferenceHelper.getInstance().getBooleanPref("show_pact", true);
    }

    public void closePact() {
        PreferenceHelper.getInstance().putBooleanPref("show_pact", false);
    }

    /**
     * The user agreement from the app's configuration (its text).
     */
    public void loadAgreement() {
        NflibApi.fetchAppConfig(new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data.getJSONObject("info") != null) {
                    topicView.onAgreementResult(true, data.getJSONObject("info").getString("content"));
                } else {
                    topicView.onAgreementResult(false, msg);
                }
            }
        });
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

    private void request(String areaCode, String joined, int page, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("joined", joined);
        params.put("page", String.valueOf(page));
        params.put("pagesize", "20");
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "topic/list.html", params, callback);
    }

    public void loadData() {
        final int seq = ++loadSeq;
        request(areaCode, tab == 1 ? UserSession.getUserId() : "", page, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (seq != loadSeq) {
                    return;
                }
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
