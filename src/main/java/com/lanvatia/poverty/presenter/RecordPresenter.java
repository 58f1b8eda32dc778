package com.lanvatia.poverty.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.contract.PovertyContract;

import java.util.List;

/**
 * Shares a published record to the feed of the helper's village.
 */
public class RecordPresenter {
    private final PovertyContract.View view;

    public RecordPresenter(PovertyContract.View view) {
        this.view = view;
    }

    public void publishToCircle(String areaCode, String content, String infoType, List images, String topicId) {
        PovertyApi.publishToCircle(areaCode, content, infoType, images, topicId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                view.onResult(code == 0, msg);
            }
        });
    }
}
