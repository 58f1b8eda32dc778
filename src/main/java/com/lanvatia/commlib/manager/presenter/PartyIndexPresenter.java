package com.lanvatia.commlib.manager.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.manager.contract.PartyIndexContract;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;
import com.lanvatia.commlib.party.model.PartyRegisterStatistics;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.utils.ToastUtils2;

/**
 * Loads the organisation's statistics and rankings and hands each result to the view (null on
 * failure, with the server's message shown).
 */
public class PartyIndexPresenter {
    private final PartyIndexContract.PartyIndexView view;

    public PartyIndexPresenter(PartyIndexContract.PartyIndexView view) {
        this.view = view;
    }

    /**
     * The organisation's certified members: showRegisterStatistics.
     */
    public void loadOrgInfo(String orgCode) {
        PartyApi.getRegisterStatistics(orgCode, new NetTypedCallback<PartyRegisterStatistics>() {
            @Override
            public void onResult(int code, PartyRegisterStatistics data, String msg, int id) {
                if (code == 0 && data != null) {
                    view.showRegisterStatistics(data);
                } else {
                    ToastUtils2.showToast(msg);
                }
            }
        });
    }

    /**
     * The first entries of the city's activity ranking: showActive.
     */
    public void loadStatistics(String cityCode, String page, String pageSize) {
        loadActiveList(cityCode, page, pageSize);
    }

    public void loadActiveList(String orgCode, String page, String pageSize) {
        PartyApi.getActiveList(orgCode, page, pageSize, new NetTypedCallback<PartyOrgActive>() {
            @Override
            public void onResult(int code, PartyOrgActive data, String msg, int id) {
                if (code != 0) {
                    ToastUtils2.showToast(msg);
                }
                view.showActive(code == 0 ? data : null);
            }
        });
    }

    public void loadCityActives(String orgCode, String page, String pageSize) {
        loadActiveList(orgCode, page, pageSize);
    }

    public void loadOrgActives(String orgCode, String page, String pageSize) {
        loadActiveList(orgCode, page, pageSize);
    }

    public void loadOrgStatList(String orgCode, String page, String pageSize) {
        PartyApi.getOrgStatList(orgCode, page, pageSize, new NetTypedCallback<PartyOrgStatistics>() {
            @Override
            public void onResult(int code, PartyOrgStatistics data, String msg, int id) {
                if (code != 0) {
                    ToastUtils2.showToast(msg);
                }
                view.showOrgStatistics(code == 0 ? data : null);
            }
        });
    }

    /**
     * The quick operations of the admin home: showColumns.
     */
    public void loadColumns() {
        PartyApi.getOperationColumns("", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null && data.getJSONArray("list") != null) {
                    view.showColumns(data.getJSONArray("list").toJavaList(ColumnBean.class));
                }
            }
        });
    }
}
