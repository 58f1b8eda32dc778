/*
 * Builds a three-section topic page and fills it from the network. Section type 0 holds a fetched
 * dictionary, type 1 a fixed one-entry placeholder dictionary, and the last section holds either
 * friend posts or news. The mode comes from the prefix of the "params" Intent extra. refresh
 * resets paging, reloads the dictionary and retypes the last section to 2 for friends or 3 for
 * news, then loads it. Each load stores its results into the ZhutiItemModel found by type and then
 * calls a view method, and loadMore and hasMore page further.
 */
package com.lanvatia.commlib.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.common.model.ZhutiItemModel;
import com.lanvatia.commlib.mvp.contract.ZhutiContract;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ValidUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZhutiPresenter implements ZhutiContract.ZhutiPresenterApi {
    private ZhutiContract.ZhutiView view;
    /**
     * Fixed order: type 0, type 1, then the last section, whose type refresh may change. findItem
     * looks sections up by these types.
     */
    private List<ZhutiItemModel> items = new ArrayList<>();
    /**
     * Friends cursor. "0" marks the first page, so loadFriends clears the older posts before
     * appending.
     */
    private String lastId = "0";
    /**
     * Next news page to request, counted from 1; it advances only after a successful news
     * response.
     */
    private int page = 1;
    /**
     * Zero until the first news response, so hasMore reports false in news mode until then.
     */
    private int totalPages;
    private String params;
    //模式 0,默认 1,新闻 2,朋友圈
    private int mode;
    private static final String TAG = "b0";

    public ZhutiPresenter(ZhutiContract.ZhutiView view, Intent intent) {
        this.view = view;
        ZhutiItemModel model1 = new ZhutiItemModel(0);
        ZhutiItemModel model2 = new ZhutiItemModel(1);
        ZiDian ziDian = new ZiDian();
        ResultBean bean = new ResultBean();
        bean.name = "最新动态";
        ziDian.result = Arrays.asList(bean);
        model2.zidian = ziDian;
        ZhutiItemModel model3 = new ZhutiItemModel(2);
        items.add(model1);
        items.add(model2);
        items.add(model3);
        // A null params leaves mode 0 and keeps the placeholder dictionary on the type 1 section;
        // any other unrecognised prefix removes it.
        params = intent.getStringExtra("params");
        if (params != null) {
            if (params.startsWith("zhutiye_pyq")) {
                mode = 2;
            } else if (params.startsWith("zhutiye_cms")) {
                mode = 1;
            } else {
                model2.zidian = null;
                mode = 0;
            }
        }
    }

    /**
     * Must run before loadMore in news mode: loadNews looks up the type 3 section, which exists
     * only after this retypes the last item. In mode 0 only the dictionary is reloaded.
     */
    public void refresh() {
        lastId = "0";
        page = 1;
        loadDictionary();
        if (mode == 2) {
            getItems().get(getItems().size() - 1).type = 2;
            loadFriends();
        } else if (mode == 1) {
            getItems().get(getItems().size() - 1).type = 3;
            loadNews();
        }
    }


    @Override
    public void loadDictionary() {
        NflibApi.getAssistantInfo(params, new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int responseCode, ZiDian result, String errorMessage, int id) {
                if (responseCode == 0) {
                    // Stored on the type 0 section even when its result list is empty; the toast
                    // only warns.
                    findItem(0).zidian = result;
                    List<ResultBean> resultBeans = result.result;
                    if (resultBeans == null || resultBeans.isEmpty()) {
                        ToastUtils.show("字典未配置");
                    }
                    view.showZhutiContent();
                } else {
                    // On failure the view is not called, so showZhutiContent runs only after a
                    // successful response.
                    ToastUtils.show(errorMessage);
                }
            }
        });
    }

    public void loadMore() {
        if (mode == 2) {
            loadFriends();
        } else if (mode == 1) {
            loadNews();
        }
    }

    /**
     * Example in news mode: with totalpage 3 this is true while page is 1 to 3, and after the
     * third load page is 4 and the answer is false. Mode 0 never has more.
     */
    public boolean hasMore() {
        if (mode == 2) {
            if (TextUtils.isEmpty(lastId) || lastId.equals("-1")) {
                return false;
            }
            return true;
        } else if (mode == 1) {
            if (page > totalPages) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    protected void loadNews() {
        // Takes the third underscore-separated segment of params, e.g. "zhutiye_cms_x" gives "x".
        // A params with fewer than three segments throws ArrayIndexOutOfBoundsException here.
        String code = params.split("_")[2];
        String area = StringUtils.toLevelAreaCode(UserSession.getAreaId(), 2);
        // Requests the current page with 20 items, passing the area code at level 2 as both area
        // arguments.
        CommentApi.getColumnList(area,
                "", code, ApiUrls.websiteCode, area, page, 20,
                new NetCallback() {
                    @Override
                    public void onResponse(int responseCode, JSONObject result, String errorMessage, int id) {
                        if (responseCode == 0) {
                            String list = result.getString("list");
                            ZhutiPresenter.this.totalPages = result.getIntValue("totalpage");
                            List<ColumnBean> beans = JSON.parseArray(list, ColumnBean.class);
                            // The first page replaces the earlier news, so a refresh does not
                            // duplicate items.
                            if (page == 1) {
                                findItem(3).news.clear();
                            }
                            findItem(3).news.addAll(NewsList.conver(beans));
                            page++;
                        }
                        // Called for failures too, so the view hears back after every response.
                        view.showNews();
                    }
                });
    }

    /**
     * Returns the first section with the given type, or null when there is none, e.g. type 3
     * before refresh in news mode.
     */
    public ZhutiItemModel findItem(int type) {
        for (ZhutiItemModel model : items) {
            if (model.type == type) {
                return model;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so a caller's changes affect the presenter's sections.
     */
    public List<ZhutiItemModel> getItems() {
        return items;
    }

    public String getParams() {
        return params;
    }


    @Override
    public void loadFriends() {
        String code = params.split("_")[2];
        // Unlike loadNews, this passes the raw area id rather than a level-2 code.
        String area = UserSession.getAreaId();
        NflibApi.getFilteredList(area, lastId, null, TAG, code, new NetCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject result, String errorMessage, int id) {
                if (responseCode == 0) {
                    // Checked before lastId is overwritten below, so only a first-page response
                    // clears the friend section.
                    if ("0".equals(lastId)) {
                        findItem(2).friendListBeans.clear();
                    }
                    lastId = result.getString("lastid");
                    List<FriendListBean> list = new ArrayList<>();
                    JSONArray array = result.getJSONArray("friends");
                    if (array != null) {
                        int len = array.size();
                        for (int i = 0; i < len; i++) {
                            JSONObject jo = array.getJSONObject(i);
                            FriendListBean bean = jo.toJavaObject(FriendListBean.class);
                            // Posts from blocked users are skipped before being added.
                            if (!ValidUtils.isBlockedUser(bean.userId)) {
                                list.add(bean);
                            }
                        }
                        findItem(2).friendListBeans.addAll(list);
                    }
                }
                // Called after every response, failures included.
                view.showFriends();
            }
        });

    }

    public int getMode() {
        return mode;
    }

    /**
     * Does nothing; loading starts only through refresh, loadMore or direct calls to the load
     * methods.
     */
    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
