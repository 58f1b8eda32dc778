/*
 * Fetches content for a CMS view through CommentApi: article lists by column alias or by column
 * id, and the column list of an area. The two list loaders share the same parsing, turning each
 * element of list into a CmsDetailForServer and expanding its coverimg JSON into imgs before
 * calling showCmsList. Results reach the view only when errorCode is 0.
 */
package com.lanvatia.commlib.newstabs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.contract.CmsContract;
import com.lanvatia.wubacountry.yicun.model.Nation;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.model.CmsDetailForServer;

import java.util.ArrayList;
import java.util.List;

public class CmsPresenterImpl implements CmsContract.CmsPresenter {

    CmsContract.CmsView view;

    public CmsPresenterImpl(CmsContract.CmsView view) {
        this.view = view;
    }


    @Override
    public void loadCmsList(String areacode, String columnalias, String lastid, String size, String keyword) {

        // areacode is passed twice and ApiUrls.websiteCode fills the site slot. String.valueOf
        // turns a null size or keyword into the text null instead of leaving it out.
        CommentApi.getCmsList(areacode, columnalias, lastid, ApiUrls.websiteCode, areacode, String.valueOf(size), String.valueOf(keyword), new NetCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject answer, String msg, int id) {

                // A fresh list per response; on success the view gets it even when list is missing
                // or empty.
                List<CmsDetailForServer> mCmsDetails = new ArrayList<>();

                if (errorCode == 0) {

                    answer.getString("totalpage");
                    JSONArray list = answer.getJSONArray("list");
                    if (list != null && list.size() > 0) {
                        int size = list.size();
                        for (int j = 0; j < size; j++) {
                            JSONObject jsonObject = list.getJSONObject(j);
                            CmsDetailForServer cmsDetail = jsonObject.toJavaObject(CmsDetailForServer.class);
                            // coverimg holds a JSON array of strings as text; parseArray turns it
                            // into the imgs list.
                            cmsDetail.imgs = JSON.parseArray(cmsDetail.coverimg, String.class);
                            mCmsDetails.add(cmsDetail);
                        }
                    }
                    view.showCmsList(mCmsDetails);
                }
            }
        });
    }

    //查询资讯栏目
    @Override
    public void loadColumns(String areacode) {
        final ArrayList<Nation> nations = new ArrayList<Nation>();
        CommentApi.getColumns(ApiUrls.websiteCode, areacode, new NetCallback(true) {
            @Override
            public void onResponse(int errorCode, JSONObject answer, String msg, int requestId) {
                if (errorCode == 0) {
                    // An empty answer returns without calling the view.
                    if (answer.isEmpty()) {
                        return;
                    }

                    // Columns are read from the key colomns as spelled; each element becomes a
                    // Nation with name, id and alias.
                    JSONArray jsonArray = answer.getJSONArray("colomns");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Nation nation = new Nation();
                        nation.name = obj.getString("name");
                        nation.id = obj.getString("id");
                        nation.alias = obj.getString("alias");
                        // isTaskFormColumn is copied only when the key is present, otherwise the
                        // Nation keeps its default.
                        if (obj.containsKey("isTaskFormColumn")) {
                            nation.isTaskFormColumn = obj.getString("isTaskFormColumn");
                        }
                        nations.add(nation);


                    }
                    view.showColumns(nations);
                }

            }
        });
    }

    @Override
    public void loadCmsListByColumn(String areacode, String colomnid, String lastid, String size) {
        // lastid and size are passed on as strings; the contract names the third parameter page.
        CommentApi.getCmsListByColumn(areacode, colomnid, ApiUrls.websiteCode, String.valueOf(lastid), String.valueOf(size), new NetCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject answer, String msg, int id) {

                // Parsing is the same as in loadCmsList.
                List<CmsDetailForServer> mCmsDetails = new ArrayList<>();

                if (errorCode == 0) {

                    answer.getString("totalpage");
                    JSONArray list = answer.getJSONArray("list");
                    if (list != null && list.size() > 0) {
                        int size = list.size();
                        for (int j = 0; j < size; j++) {
                            JSONObject jsonObject = list.getJSONObject(j);
                            CmsDetailForServer cmsDetail = jsonObject.toJavaObject(CmsDetailForServer.class);
                            cmsDetail.imgs = JSON.parseArray(cmsDetail.coverimg, String.class);
                            mCmsDetails.add(cmsDetail);
                        }
                    }
                    view.showCmsList(mCmsDetails);
                }
            }
        });
    }


    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
