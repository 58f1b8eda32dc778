package com.lanvatia.commlib.topnews.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.topnews.contract.TopNewsContract;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.ApiConstants;
import com.lanvatia.nflib.model.ZiDian;

import java.util.Calendar;

/**
 * Loads the headline account's page; the statistics come from the path set with setApiPath.
 */
public class TopNewsPresenter {
    private final TopNewsContract.TopNewsView view;
    private String apiPath = ApiConstants.TOPNEWS_URL;

    public TopNewsPresenter(TopNewsContract.TopNewsView view) {
        this.view = view;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    /**
     * The news channels (onChannelsLoaded), the quick operations (onColumnsLoaded) and this
     * month's tasks (onTaskLoaded).
     */
    public void loadTopNews() {
        NflibApi.getDictionary(ApiConstants.CHANNEL_DICT_CODE, new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian data, String msg, int id) {
                view.onChannelsLoaded(code == 0 ? data : null);
            }
        });
        PartyApi.getOperationColumns(UserSession.getAreaId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null && data.getJSONArray("list") != null) {
                    view.onColumnsLoaded(data.getJSONArray("list").toJavaList(ColumnBean.class));
                }
            }
        });
        Calendar today = Calendar.getInstance();
        PartyApi.getMonthTasks(UserSession.getAreaId(), "" + today.get(Calendar.YEAR), "" + (today.get(Calendar.MONTH) + 1), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                view.onTaskLoaded(code, data);
            }
        });
    }

    /**
     * The statistics of a module (e.g. "topline") in an area: onStatisticsLoaded.
     */
    public void loadStatistics(String areaCode, String module) {
        PartyApi.getModuleStatistics(apiPath, areaCode, module, new NetTypedCallback<ModuleStatisticsBean>() {
            @Override
            public void onResult(int code, ModuleStatisticsBean data, String msg, int id) {
                view.onStatisticsLoaded(code == 0 ? data : null);
            }
        });
    }
}
