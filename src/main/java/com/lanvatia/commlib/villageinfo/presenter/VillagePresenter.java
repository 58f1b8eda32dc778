package com.lanvatia.commlib.villageinfo.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.villageinfo.contract.VillageResumeContract;
import com.lanvatia.commlib.zone.model.ExistTypeInfos;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.model.FormsBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads what of the village profile is filled in: the basic figures, the facilities and clinic
 * (by kind), the function rooms.
 */
public class VillagePresenter {
    private final VillageResumeContract.View view;

    public VillagePresenter(VillageResumeContract.View view) {
        this.view = view;
    }

    public void refreshAll(String areaCode) {
        MenuApi.getForms(areaCode, new NetTypedCallback<FormsBean>() {
            @Override
            public void onResult(int code, FormsBean data, String msg, int id) {
                view.onFormsLoaded(code == 0 && data != null ? data.list : null);
            }
        });
    }

    public void refreshType(String areaCode, final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("type", type);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "village/facility/exist.html", params, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                view.onExistStatus(code == 0 && data != null ? data.getIntValue("exist") : 0, type);
            }
        });
    }

    public void loadTypeInfos(String areaCode, String typesJson, final boolean gotoSetting) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("types", typesJson);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "village/room/exist.html", params, new NetTypedCallback<ExistTypeInfos>() {
            @Override
            public void onResult(int code, ExistTypeInfos data, String msg, int id) {
                view.onExistTypesLoaded(code == 0 ? data : null, gotoSetting);
            }
        });
    }
}
