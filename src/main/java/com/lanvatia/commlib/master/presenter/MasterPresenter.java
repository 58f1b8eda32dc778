package com.lanvatia.commlib.master.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.master.contract.MasterContract;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;

/**
 * Loads the station master's page: quick operations, valuation, today's visits and the month's
 * tasks.
 */
public class MasterPresenter {
    private final MasterContract.MasterView view;

    public MasterPresenter(MasterContract.MasterView view) {
        this.view = view;
    }

    /**
     * The quick operations of the user's area: showColumns.
     */
    public void start() {
        PartyApi.getOperationColumns(UserSession.getAreaId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null && data.getJSONArray("list") != null) {
                    view.showColumns(data.getJSONArray("list").toJavaList(ColumnBean.class));
                }
            }
        });
    }

    /**
     * 站点估值 of the user's station: showAssessment.
     */
    public void loadUserData(String userId) {
        PartyApi.getMasterInfo(userId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null) {
                    view.showAssessment(data.getString("balance") == null ? "0" : data.getString("balance"));
                }
            }
        });
    }

    /**
     * The visits of an area between two days: showVisitCount.
     */
    public void loadStatistics(String areaCode, String start, String end, String type) {
        PartyApi.getVisitStatistics(areaCode, start, end, type, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null) {
                    view.showVisitCount(data.getString("uv") == null ? "0" : data.getString("uv"));
                }
            }
        });
    }

    /**
     * The tasks of a month (total, unFinishList): showTaskDetail.
     */
    public void loadMonthData(String areaCode, String year, String month) {
        PartyApi.getMonthTasks(areaCode, year, month, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null) {
                    view.showTaskDetail(0, data);
                }
            }
        });
    }
}
