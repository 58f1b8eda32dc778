package com.lanvatia.poverty.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.contract.PoorStatisticContract;
import com.lanvatia.poverty.model.PoorStatisticInfo;
import com.lanvatia.poverty.model.PoorStatisticList;

/**
 * Loads the counts and the lists of the statistics screens.
 */
public class PoorStatisticPresenter {
    private final PoorStatisticContract.PoorStatisticView view;
    /**
     * The region and year each request names are given with the request.
     */
    public PoorStatisticPresenter(PoorStatisticContract.PoorStatisticView view, String regionCode, String year) {
        this.view = view;
    }

    /**
     * The areas under a region.
     */
    public void queryStatistic(String regionCode, String year, Integer page, Integer pageSize) {
        loadList("area", regionCode, "", year, page, pageSize);
    }

    /**
     * The units of an area.
     */
    public void loadOrgList(String areaCode, String year, Integer page, Integer pageSize) {
        loadList("org", areaCode, "", year, page, pageSize);
    }

    /**
     * The helpers of a unit.
     */
    public void loadHelperList(String areaCode, String orgId, String year, Integer page, Integer pageSize) {
        loadList("helper", areaCode, orgId, year, page, pageSize);
    }

    public void queryOrgStatistic(String regionCode, String year, String type) {
        loadStatistic(regionCode, year, type, "");
    }

    public void loadAreaStatistic(String areaCode, String year, String type) {
        loadStatistic(areaCode, year, type, "");
    }

    public void loadOrgStatistic(String areaCode, String year, String type, String orgId) {
        loadStatistic(areaCode, year, type, orgId);
    }

    private void loadStatistic(String areaCode, String year, String type, String orgId) {
        PovertyApi.getStatistic(areaCode, year, type, orgId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null) {
                    view.showStatistic(data.toJavaObject(PoorStatisticInfo.class));
                }
            }
        });
    }

    private void loadList(String kind, String areaCode, String orgId, String year, final Integer page, Integer pageSize) {
        PovertyApi.getStatisticList(kind, areaCode, orgId, year, page, pageSize, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                view.finishRefresh();
                view.finishLoadMore();
                if (code != 0 || data == null) {
                    return;
                }
                view.setMaxPage(data.getInteger("totalpage"));
                JSONArray list = data.getJSONArray("list");
                view.showList(list == null ? new java.util.ArrayList<PoorStatisticList>() : list.toJavaList(PoorStatisticList.class));
            }
        });
    }
}
