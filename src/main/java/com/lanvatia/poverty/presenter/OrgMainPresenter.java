package com.lanvatia.poverty.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.contract.OrgMainContract;
import com.lanvatia.poverty.model.HelpManBean;
import com.lanvatia.poverty.model.OrgInfo;
import com.lanvatia.poverty.model.PovertyVillageByOrg;

/**
 * Loads a help unit's page.
 */
public class OrgMainPresenter {
    private final OrgMainContract.OrgMainView view;

    public OrgMainPresenter(OrgMainContract.OrgMainView view) {
        this.view = view;
    }

    public void loadOrgInfo(String orgId) {
        PovertyApi.getOrgInfo(orgId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null && data.containsKey("org")) {
                    view.showOrgInfo(data.getJSONObject("org").toJavaObject(OrgInfo.class));
                }
            }
        });
    }

    public void loadVillages(String orgId) {
        PovertyApi.getOrgVillages(orgId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray list = code == 0 && data != null ? data.getJSONArray("list") : null;
                if (list != null) {
                    view.showVillages(list.toJavaList(PovertyVillageByOrg.class));
                }
            }
        });
    }

    public void loadHelpMen(String orgId, Integer page, Integer pageSize) {
        PovertyApi.getOrgHelpers(orgId, page, pageSize, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray list = code == 0 && data != null ? data.getJSONArray("list") : null;
                if (list != null) {
                    view.setMaxPage(data.getInteger("totalpage"));
                    view.showHelpMen(list.toJavaList(HelpManBean.class));
                }
            }
        });
    }
}
