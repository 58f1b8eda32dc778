/*
 * Builds the news tabs for an area: it fetches the area's columns with CommentApi.getColumns,
 * turns them into Nation items and hands them to buildColumns, which writes them to
 * NewsColumnsStore and calls refreshTabs. refreshTabs makes a NewsListFragment for the leading 全部
 * entry and for each column the store holds, giving every fragment its arguments, code, the shared
 * presenter listener and featureType 0.
 */
package com.lanvatia.commlib.newstabs;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.db.dao.NewsColumnsStore;
import com.lanvatia.commlib.news.model.NewsColumnsDB;
import com.lanvatia.commlib.contract.ColumnBasePresenter;
import com.lanvatia.commlib.master.NewsListFragment;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.model.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class NewsColumnPresenter extends ColumnBasePresenter {


    public NewsColumnPresenter(String code) {
        super(code);
    }



    @Override
    public void loadData(String areaCode) {
        // An empty store turns on cacheEnabled so buildColumns saves every column of this first
        // load.
        List<NewsColumnsDB> data = NewsColumnsStore.findAll();
        if (data == null || data.size() == 0) {
            cacheEnabled = true;
        }


        // 获取栏目,并逐个添加为tab和fragment
        final ArrayList<com.lanvatia.wubacountry.yicun.model.Nation> nations = new ArrayList<>();


        // The areaCode parameter, not the field, picks the area for the request; the field is what
        // refreshTabs writes into bundles.
        CommentApi.getColumns(ApiUrls.websiteCode, areaCode, new NetCallback(true) {

            @Override
            public void onResponse(int errorCode, JSONObject answer, String msg, int requestId) {

                if (errorCode == 0) {
                    // An empty answer returns before buildColumns, so neither refreshTabs nor
                    // dataLoadedListener runs.
                    if (answer.isEmpty()) {
                        return;
                    }

                    // Parsing matches CmsPresenterImpl.loadColumns; isTaskFormColumn is copied
                    // only when present.
                    JSONArray jsonArray = answer.getJSONArray("colomns");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        com.lanvatia.wubacountry.yicun.model.Nation nation = new com.lanvatia.wubacountry.yicun.model.Nation();
                        nation.name = obj.getString("name");
                        nation.id = obj.getString("id");
                        nation.alias = obj.getString("alias");
                        if (obj.containsKey("isTaskFormColumn")) {
                            nation.isTaskFormColumn = obj.getString("isTaskFormColumn");
                        }
                        nations.add(nation);
                    }
                    buildColumns(nations);
                }


            }
        });
    }

    @Override
    public void refreshTabs() {

        // fragments, titles and the codes field are cleared first, so repeated refreshes add no
        // duplicates.
        fragments.clear();
        titles.clear();
        this.codes.clear();
        // Local list shadowing the codes field: all goes in first, then each shown column's code,
        // and the 全部 bundle holds this same object under type.
        ArrayList<String> codes = new ArrayList<>();
        for (ResultBean rb : resultBeans) {
            Bundle bundle = new Bundle();
            if ("全部".equals(rb.name)) {
                codes.add("all");
                bundle.putStringArrayList("type", codes);
                bundle.putString("code", rb.code);
                titles.add(rb.name);
                this.codes.add(rb.code);
                bundle.putString("areaCode", areaCode);
                bundle.putString("columnId", String.valueOf(rb.id));
                bundle.putString("column", rb.code);
                NewsListFragment fragment = new NewsListFragment();
                // featureType is put before setArguments on both paths, so each fragment's bundle
                // carries 0.
                bundle.putString("featureType", getFeatureType());
                fragment.setArguments(bundle);
                fragment.setCode(rb.code);
                // Fragments receive whatever presenter is set at this moment, so setPresenter has
                // to come before loadData.
                fragment.setListener(this.presenter);
                fragments.add(fragment);
            } else {

                // Bundles for columns missing from the store are built but not used.
                ArrayList<String> typeCodes = new ArrayList<>();
                typeCodes.add(rb.code);
                bundle.putString("code", rb.code);
                bundle.putStringArrayList("type", typeCodes);
                bundle.putString("areaCode", areaCode);
                bundle.putString("columnId", String.valueOf(rb.id));
                bundle.putString("column", rb.code);
            }

            // Only stored columns become tabs; selectedCode ends as the last one's code, and
            // titles, codes and fragments stay index-aligned with the 全部 tab at 0.
            if (NewsColumnsStore.exists(rb.id + "") && !rb.name.equals("全部")) {
                codes.add(rb.code);
                titles.add(rb.name);
                this.codes.add(rb.code);
                selectedCode = rb.code;
                NewsListFragment fragment = new NewsListFragment();
                bundle.putString("featureType", getFeatureType());
                fragment.setArguments(bundle);
                fragment.setCode(rb.code);
                // Only column tabs get a name; the 全部 tab gets its code and listener.
                fragment.setName(rb.name);
                fragment.setListener(this.presenter);
                fragments.add(fragment);
            }

        }

        // Listeners are told after the lists are complete, so onLoaded can read them directly.
        if (dataLoadedListener != null)
            dataLoadedListener.onLoaded();
    }

    @Override
    public String getFeatureType() {
        // 0 marks the news feature; ClassifyColumnPresenter returns 1.
        return "0";
    }


}
