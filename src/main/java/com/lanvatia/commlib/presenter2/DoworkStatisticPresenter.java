/*
 * Loads per-area statistics for the view in two steps and turns each area's count into a
 * percentage of the current total for progress display. loadStatistics first requests type to read
 * cur_amount into maxCount, then requests type + 1 for the area list. loadStatisticsList requests
 * only the list, so it relies on a maxCount set by an earlier loadStatistics. onDestroy nulls the
 * view, and every callback checks it first, so responses arriving after that are dropped.
 */
package com.lanvatia.commlib.presenter2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.dowork.model.DoworkStatisticBean;
import com.lanvatia.commlib.dowork.view.activity.DoworkStatisticActivity;
import com.lanvatia.commlib.api.ServiceApi;
import com.lanvatia.commlib.contract2.DoworkStatisticContract;
import com.lanvatia.nflib.api2.NetCallback;

import java.util.ArrayList;
import java.util.List;

public class DoworkStatisticPresenter implements DoworkStatisticContract.StatisticPresenter {


    DoworkStatisticContract.StatisticView view;

    /**
     * This is the denominator for progress; it stays null until a loadStatistics response arrives.
     */
    Integer maxCount;


    public DoworkStatisticPresenter(DoworkStatisticActivity activity) {
        this.view = activity;
    }


    /**
     * Progress is totalCount / maxCount * 100 truncated to int: 30 of 120 gives 25. A maxCount of
     * 0 gives Integer.MAX_VALUE, or 0 if the count is also 0. A null count or maxCount throws
     * inside the try, which logs it and skips that bean while the rest continue. A null list shows
     * an empty list.
     */
    public void computeProgress(List<DoworkStatisticBean> data) {
        if (data != null) {
            for (DoworkStatisticBean bean : data) {
                try {
                    bean.progress = (int) (Double.valueOf(bean.totalCount) / maxCount * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            view.showStatistics(data);
        } else {
            view.showStatistics(new ArrayList<>());
        }

    }

    @Override
    public void loadStatistics(String code, Integer type, Integer page, Integer pageSize) {
        ServiceApi.listStatistics(code, type, page, pageSize, new NetCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject result, String errorMsg, int requestId) {
                if (view == null) {
                    return;
                }
                // finishRequest runs once per outer response, before the error check, so the view
                // ends its loading state even on failure; the nested request does not call it
                // again.
                view.finishRequest();
                if (errorCode == 0) {
                    maxCount = result.getInteger("cur_amount");
                    view.showCurrentAmount(maxCount);
                    // The list is requested with type + 1 and the same page and size. It is sent
                    // only after the total is known, so computeProgress has its denominator.
                    ServiceApi.listStatistics(code, type + 1, page, pageSize, new NetCallback() {
                        @Override
                        public void onResponse(int errorCode, JSONObject result, String errorMsg, int id) {
                            if (view == null) {
                                return;
                            }
                            if (errorCode == 0) {
                                view.showTotalPages(result.getInteger("totalpage"));
                                JSONArray list = result.getJSONArray("list");
                                List<DoworkStatisticBean> beans = new ArrayList<>();
                                // A missing list, an empty list and an error response all push an
                                // empty list to the view.
                                if (list != null) {
                                    int length = list.size();
                                    if (length > 0) {
                                        for (int i = 0; i < length; i++) {
                                            DoworkStatisticBean bean = new DoworkStatisticBean();
                                            bean.name = list.getJSONObject(i).getString("areaname");
                                            bean.areacode = list.getJSONObject(i).getString("areacode");
                                            bean.totalCount = list.getJSONObject(i).getInteger("amount");
                                            beans.add(bean);
                                        }
                                        computeProgress(beans);
                                    } else {
                                        view.showStatistics(new ArrayList<>());
                                    }
                                } else {
                                    view.showStatistics(new ArrayList<>());
                                }
                            } else {
                                view.showStatistics(new ArrayList<>());
                            }
                        }
                    });
                }

            }
        });
    }


    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void loadStatisticsList(String code, Integer type, Integer page, Integer pageSize) {
        ServiceApi.listStatistics(code, type, page, pageSize, new NetCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject result, String errorMsg, int id) {
                if (view == null) {
                    return;
                }
                view.finishRequest();
                // Unlike loadStatistics, an error or an empty or missing list pushes nothing here,
                // so the view keeps what it already shows.
                if (errorCode == 0) {
                    JSONArray list = result.getJSONArray("list");
                    List<DoworkStatisticBean> beans = new ArrayList<>();
                    if (list != null) {
                        int length = list.size();
                        if (length > 0) {
                            for (int i = 0; i < length; i++) {
                                DoworkStatisticBean bean = new DoworkStatisticBean();
                                bean.name = list.getJSONObject(i).getString("areaname");
                                bean.areacode = list.getJSONObject(i).getString("areacode");
                                bean.totalCount = list.getJSONObject(i).getInteger("amount");
                                beans.add(bean);
                            }
                            computeProgress(beans);
                        }
                    }
                }

            }
        });
    }


}
