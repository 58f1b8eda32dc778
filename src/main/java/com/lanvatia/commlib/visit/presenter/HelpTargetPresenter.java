/*
 * Loads the user's targets, lets the view pick one with a remark and category, then saves an
 * interview for that target with the session's mobile number and user name. loadTargets calls
 * onShare at once when targets are already held, and otherwise only after the response. Either way
 * the view gets one onShare per call.
 */
package com.lanvatia.commlib.visit.presenter;

import com.lanvatia.commlib.visit.contract.ShareContract;
import com.lanvatia.commlib.visit.model.SimpleHelpTarResultModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class HelpTargetPresenter implements ShareContract.View2 {
    public ShareContract.Presenter view;
    private String areaId;
    private List<SimpleHelpTarResultModel.TargetModel> targets = new ArrayList<>();
    private SimpleHelpTarResultModel.TargetModel target;
    private int type;
    private String remark;
    private Integer category;

    public HelpTargetPresenter(ShareContract.Presenter view) {
        this.view = view;
    }

    public void loadTargets() {
        boolean notifyOnLoad = false;
        if (targets.size() > 0) {
            view.onShare();
        } else {
            notifyOnLoad = true;
        }
        // Copied into a final local because the anonymous callback can capture only effectively
        // final variables, and notifyOnLoad is reassigned.
        final boolean finalNotify = notifyOnLoad;
        NflibApi.getMyPovertyList(new NetTypedCallback<SimpleHelpTarResultModel>() {
            @Override
            public void onResult(int code, SimpleHelpTarResultModel dataModel, String msg, int id) {
                if (code == 0) {
                    // Replaces the targets already held with those fetched.
                    targets.clear();
                    targets.addAll(dataModel.poverty);
                }
                if (finalNotify) {
                    view.onShare();
                }
            }
        });
    }

    @Override
    public void showShareDialog(String warning, List<String> imgs, String address) {
        // setTarget must come first, since the target's idCard is read here; a category never set
        // is sent as the text "null".
        NflibApi.saveInterview("", warning, imgs, target.idCard, UserSession.getMobile(), UserSession.getUsername(),
            address, "", remark, "2", "" + category, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject json, String msg, int id) {
                    if (code == 0) {
                        // Only a successful save tells the view; a failure gives no callback or
                        // message.
                        view.onCancelShare();
                    }
                }
            });
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
    }

    public SimpleHelpTarResultModel.TargetModel getTarget() {
        return target;
    }

    public List<SimpleHelpTarResultModel.TargetModel> getTargets() {
        return targets;
    }

    public String[] getTargetNames() {
        // Names keep the order of targets, so an index picked from this array maps back through
        // getTargets.
        String[] result = new String[targets.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = targets.get(i).name;
        }
        return result;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTarget(SimpleHelpTarResultModel.TargetModel target) {
        this.target = target;
    }

    public void setAreaId(String id) {
        this.areaId = id;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setType(int type) {
        this.type = type;
    }
}
