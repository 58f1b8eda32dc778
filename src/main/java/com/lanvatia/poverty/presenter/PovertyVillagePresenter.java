package com.lanvatia.poverty.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.contract.PovertyVillageContract;
import com.lanvatia.poverty.model.PovertyVillageInfo;

/**
 * Loads a poor village for its detail screen.
 */
public class PovertyVillagePresenter {
    private final PovertyVillageContract.PovertyVillageView view;

    public PovertyVillagePresenter(PovertyVillageContract.PovertyVillageView view) {
        this.view = view;
    }

    public void getVillageInfo(String areaCode, String villageId) {
        PovertyApi.getVillageInfo(areaCode, villageId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null && data.containsKey("village")) {
                    view.showVillageInfo(data.getJSONObject("village").toJavaObject(PovertyVillageInfo.class));
                }
            }
        });
    }
}
