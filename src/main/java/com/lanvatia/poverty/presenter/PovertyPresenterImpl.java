package com.lanvatia.poverty.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.question.model.PraiseBean;
import com.lanvatia.commlib.village.model.RemarkListBean;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.contract.RecordDetailsContract;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;

/**
 * Loads a help record, its remarks and likes, and likes or unlikes it for the signed-in user.
 */
public class PovertyPresenterImpl {
    private final RecordDetailsContract.DetailView view;
    /**
     * The signed-in user's like of the record, when there is one.
     */
    private String myPraiseId;

    public PovertyPresenterImpl(RecordDetailsContract.DetailView view, Activity activity) {
        this.view = view;
    }

    public void loadRecord(String id) {
        PovertyApi.getRecordDetail(id, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null && data.containsKey("record")) {
                    view.showRecord(data.getJSONObject("record").toJavaObject(PovertyRecordInfo.ListBean.class));
                }
            }
        });
    }

    public void loadRemarks(String id) {
        PovertyApi.getRemarkList(id, "", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null) {
                    view.showRemarks(data.toJavaObject(RemarkListBean.class));
                }
            }
        });
    }

    public void loadPraises(String id) {
        PovertyApi.getPraises(id, "", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null) {
                    view.showPraises(data.toJavaObject(PraiseBean.class));
                }
            }
        });
    }

    public void loadPraiseState(String id) {
        PovertyApi.getPraises(id, UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray mine = code == 0 && data != null ? data.getJSONArray("list") : null;
                myPraiseId = mine != null && !mine.isEmpty() ? mine.getJSONObject(0).getString("id") : null;
                view.setPraiseState(myPraiseId != null, false);
            }
        });
    }

    public void praise(String id) {
        if (myPraiseId != null) {
            return;
        }
        PovertyApi.addPraise(id, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int requestId) {
                if (code == 0 && data != null && data.containsKey("praise")) {
                    PraiseBean.ListBean praise = data.getJSONObject("praise").toJavaObject(PraiseBean.ListBean.class);
                    myPraiseId = praise.id;
                    view.addPraise(praise);
                }
            }
        });
    }

    public void cancelPraise(String id) {
        if (myPraiseId == null) {
            return;
        }
        PovertyApi.deletePraise(myPraiseId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0) {
                    myPraiseId = null;
                    view.removePraise();
                }
            }
        });
    }
}
