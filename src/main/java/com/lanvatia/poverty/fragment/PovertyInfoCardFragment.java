package com.lanvatia.poverty.fragment;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;

/**
 * 信息卡: the household's archive at a glance.
 */
public class PovertyInfoCardFragment extends PovertyDetailFragment {

    @Override
    protected void load() {
        PovertyApi.getPoorInfo(arg("id"), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null && data.containsKey("poverty") && contentView != null) {
                    PoorManInfo info = data.getJSONObject("poverty").toJavaObject(PoorManInfo.class);
                    show("户主", info.name, "身份证号", info.idCard, "手机号", info.mobile, "地区", info.regionName, "地址", info.address,
                            "家庭人口", info.familys, "致贫原因", info.povertyReasonName, "帮扶干部", info.helpName);
                }
            }
        });
    }
}
