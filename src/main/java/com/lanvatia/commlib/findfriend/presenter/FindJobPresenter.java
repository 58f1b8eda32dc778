package com.lanvatia.commlib.findfriend.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.findfriend.contract.FindJobContract;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.StringUtils;

/**
 * Loads the dictionaries of a find form (labels, salaries...) and the name of its area.
 */
public class FindJobPresenter implements FindJobContract.Presenter {
    private FindJobContract.DictView view;

    public FindJobPresenter(FindJobContract.DictView view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    /**
     * The dictionary comes back with the code it was asked for; a failed load gives nothing.
     */
    @Override
    public void loadDict(final String code) {
        NflibApi.getDictionary(code, new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorCode, ZiDian ziDian, String msg, int id) {
                if (errorCode == 0 && ziDian != null && view != null) {
                    view.onDictResult(code, ziDian);
                }
            }
        });
    }

    /**
     * The name of the area of the given code (data.result: the areas found).
     */
    @Override
    public void loadAreaName(String areaCode) {
        if (StringUtils.isEmpty(areaCode)) {
            return;
        }
        NflibApi.getAreaInfo(areaCode, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray areas = data == null ? null : data.getJSONArray("list");
                if (code == 0 && areas != null && areas.size() > 0 && view != null) {
                    view.onAreaSelected(areas.getJSONObject(0).getString("name"));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
