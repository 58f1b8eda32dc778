package com.lanvatia.commlib.hometown.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.hometown.contract.BeautyContract;
import com.lanvatia.commlib.village.model.BeautyItemModel;
import com.lanvatia.commlib.village.model.TopicListModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.TopicDetailModel;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The 最美 feed (theme cunzhuangguihua) of an area at a level (5 village .. 2 city), or of one
 * topic: the header (the topic, or the area's topics) and the posts, newest (tab 0) or hot (tab 1),
 * paged by the id of the last post shown ("0": from the start).
 */
public class BeautyPresenter {
    private final BeautyContract.BeautyListView view;
    private final List<BeautyItemModel> items = new ArrayList<>();
    private final BeautyItemModel header = new BeautyItemModel();
    private final BeautyItemModel posts = new BeautyItemModel();
    private String areaCode;
    private String areaName;
    private int areaLevel;
    private String topicId;
    private int tabIndex;
    private String lastId = "0";
    private boolean lastPage;

    public BeautyPresenter(BeautyContract.BeautyListView view) {
        this.view = view;
        items.add(header);
        items.add(posts);
    }

    public List<BeautyItemModel> getItems() {
        return items;
    }

    public List<FriendListBean> getFriendList() {
        return posts.friendListBeans;
    }

    public void setArea(String areaCode, String areaName) {
        this.areaCode = areaCode;
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaLevel(int areaLevel) {
        this.areaLevel = areaLevel;
    }

    private String levelCode() {
        return StringUtils.getAreaCodeByLevel(areaCode, areaLevel);
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicId() {
        return topicId;
    }

    public TopicDetailModel getTopic() {
        return header.topic;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void resetPage() {
        lastId = "0";
        lastPage = false;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public boolean isDataEmpty() {
        return posts.friendListBeans.isEmpty();
    }

    /**
     * What the publish page is given: the topic of this feed, if any.
     */
    public Bundle getPublishParams() {
        Bundle params = new Bundle();
        if (header.topic != null) {
            params.putSerializable("topic", header.topic);
        }
        return params;
    }

    public String getShareUrl() {
        return ApiUrls.h5BaseUrl + "beauty/list.html?areacode=" + levelCode() + "&topicid=" + (topicId == null ? "" : topicId);
    }

    /**
     * The topic of the feed, or the topics of the area.
     */
    public void loadHeader() {
        if (!TextUtils.isEmpty(topicId)) {
            NflibApi.getTopicDetail(topicId, new NetTypedCallback<TopicDetailModel>() {
                @Override
                public void onResult(int code, TopicDetailModel data, String msg, int id) {
                    if (code == 0) {
                        header.topic = data;
                        view.onHeaderUpdated();
                    }
                }
            });
        } else {
            NflibApi.getThemeList(levelCode(), 1, 20, "cunzhuangguihua", new NetTypedCallback<TopicListModel>() {
                @Override
                public void onResult(int code, TopicListModel data, String msg, int id) {
                    if (code == 0 && data.list != null) {
                        header.topics.clear();
                        header.topics.addAll(data.list);
                        view.onHeaderChanged();
                    }
                }
            });
        }
    }

    public void loadData() {
        NetCallback callback = new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code != 0) {
                    view.onLoadResult(lastId);
                    return;
                }
                if ("0".equals(lastId)) {
                    posts.friendListBeans.clear();
                }
                JSONArray array = data.getJSONArray("friends");
                lastPage = array == null || array.isEmpty();
                for (int i = 0; array != null && i < array.size(); i++) {
                    posts.friendListBeans.add(array.getJSONObject(i).toJavaObject(FriendListBean.class));
                }
                if (!posts.friendListBeans.isEmpty()) {
                    lastId = posts.friendListBeans.get(posts.friendListBeans.size() - 1).id;
                }
                view.onDataLoaded();
            }
        };
        if (tabIndex == 1) {
            NflibApi.getFriendHotList(lastId, true, "", levelCode(), callback);
        } else {
            NflibApi.getVillagePlanList(levelCode(), lastId, topicId, callback);
        }
    }
}
