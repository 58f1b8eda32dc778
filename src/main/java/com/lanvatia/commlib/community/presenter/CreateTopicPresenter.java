package com.lanvatia.commlib.community.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.community.contract.CreateTopicContract;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the topic categories (dictionary topic_classify), keeps the one chosen, and creates the
 * topic in the user's area.
 */
public class CreateTopicPresenter {
    private final CreateTopicContract.View view;
    private final List<ResultBean> categories = new ArrayList<>();

    public CreateTopicPresenter(CreateTopicContract.View view) {
        this.view = view;
    }

    public List<ResultBean> getCategories() {
        return categories;
    }

    public void loadCategories() {
        NflibApi.getAssistantInfo("topic_classify", new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian data, String msg, int id) {
                if (code != 0) {
                    view.onRequestFailed();
                } else if (data.result == null || data.result.isEmpty()) {
                    view.onNothingToLoad();
                } else {
                    categories.addAll(data.result);
                    view.refreshCategories();
                }
            }
        });
    }

    public void selectCategory(int position) {
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).isSelect = i == position;
        }
    }

    public boolean hasCategory() {
        return selected() != null;
    }

    private ResultBean selected() {
        for (ResultBean category : categories) {
            if (category.isSelect) {
                return category;
            }
        }
        return null;
    }

    public void submit(String title, String introduction, List<String> images) {
        JSONObject params = new JSONObject();
        params.put("title", title);
        params.put("introduction", introduction);
        params.put("topicimg", images.isEmpty() ? "" : images.get(0));
        params.put("classifycode", selected().code);
        params.put("areacode", UserSession.getAreaId());
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "topic/save.html", HttpHelper.signJson(params), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0) {
                    view.onTopicCreated(data.toJavaObject(TopicModel.class));
                } else {
                    ToastUtils.show(msg);
                    view.onRequestFailed();
                }
            }
        });
    }
}
