package com.lanvatia.commlib.community.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.community.contract.CommunityContract;
import com.lanvatia.commlib.village.model.CommunityMemberModel;
import com.lanvatia.commlib.village.model.CommunityReportModel;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the chosen community (address, position) and its staff (the first is the contact), and
 * submits the report.
 */
public class CommunityPresenter {
    private final CommunityContract.View view;
    private final CommunityReportModel model = new CommunityReportModel();
    private CommunityMemberModel selectedMember;

    public CommunityPresenter(CommunityContract.View view) {
        this.view = view;
    }

    public CommunityReportModel getModel() {
        return model;
    }

    public CommunityMemberModel getSelectedMember() {
        return selectedMember;
    }

    public void loadCommunity(String region) {
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "community/info.html", areaParams(region), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray list = code == 0 && data != null ? data.getJSONArray("list") : null;
                JSONObject community = list != null && !list.isEmpty() ? list.getJSONObject(0) : null;
                model.setAddress(community != null ? community.getString("address") : null);
                model.setLat(community != null ? community.getString("lat") : null);
                model.setLon(community != null ? community.getString("lon") : null);
                view.setAddressVisible(!TextUtils.isEmpty(model.getAddress()));
            }
        });
    }

    public void loadServices(String region) {
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "community/member/list.html", areaParams(region), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray list = code == 0 && data != null ? data.getJSONArray("list") : null;
                selectedMember = list != null && !list.isEmpty() ? list.getJSONObject(0).toJavaObject(CommunityMemberModel.class) : null;
                view.showContact(selectedMember);
            }
        });
    }

    public void commit() {
        JSONObject params = new JSONObject();
        params.put("id", model.getReportId());
        params.put("region", model.getRegion());
        params.put("classifycode", model.getResultBean().code);
        params.put("classifyname", model.getResultBean().name);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "community/report/save.html", HttpHelper.signJson(params), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0) {
                    view.onSubmitSuccess();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private static Map<String, String> areaParams(String region) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", region);
        return params;
    }
}
