package com.lanvatia.poverty.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.contract.LoveStateContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the love-station posts of the selected kind for the area of the selected level (4 town,
 * 3 county, 2 city), page by page.
 */
public class LoveStatePresenter {

    /**
     * The kind shown (aixinjuanzhen: donations, shehuiqiuzhu: help requests) and the posts loaded.
     */
    public static class Query {
        private String tabType = "aixinjuanzhen";
        private String regionLabel = "本乡镇(街道)";
        public final List<JSONObject> posts = new ArrayList<>();

        public String getTabType() {
            return tabType;
        }

        public void setTabType(String tabType) {
            this.tabType = tabType;
        }

        /** The area level's label that the list header shows; it outlives the header's rebinding. */
        public String getRegionLabel() {
            return regionLabel;
        }

        public void setRegionLabel(String regionLabel) {
            this.regionLabel = regionLabel;
        }
    }

    private final LoveStateContract.LoveStateView view;
    private final Query query = new Query();
    private int level = 4, page = 1, totalPage = 1;
    private String mobile;

    public LoveStatePresenter(LoveStateContract.LoveStateView view) {
        this.view = view;
    }

    public Query getQuery() {
        return query;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void resetPaging() {
        page = 1;
    }

    public boolean hasMore() {
        return page < totalPage;
    }

    public void loadNextPage() {
        page++;
    }

    public void clearData() {
        query.posts.clear();
        view.notifyDataChanged();
    }

    public void loadData() {
        final int loading = page;
        PovertyApi.getLovePosts(query.tabType, StringUtils.toLevelAreaCode(UserSession.getAreaId(), level), "" + page, "10", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                view.finishRefresh();
                view.finishLoadMore();
                JSONArray list = code == 0 && data != null ? data.getJSONArray("list") : null;
                if (list == null) {
                    return;
                }
                totalPage = data.getIntValue("totalpage");
                if (loading == 1) {
                    query.posts.clear();
                }
                for (int i = 0; i < list.size(); i++) {
                    query.posts.add(list.getJSONObject(i));
                }
                view.notifyDataChanged();
            }
        });
    }
}
