/*
 * Backs a detail screen for one target whose id, bind flag and ID card number come from the
 * Bundle. It loads the target's detail, its family members without the target itself, and a list
 * of help measures keyed by the ID card. It also sends pair and unpair requests that read idCard
 * from the loaded detail, so showDetailLoading must succeed before showDetailContent or
 * showDetailError is called. refresh reloads the detail and family list, and reloadHelpWays
 * reloads the help measures from page 1.
 */
package com.lanvatia.commlib.visit.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanvatia.commlib.visit.contract.MassesDetailContract;
import com.lanvatia.commlib.visit.model.FamilyResultModel;
import com.lanvatia.commlib.visit.model.HelpWayListResultModel;
import com.lanvatia.commlib.visit.model.HelpWayModel;
import com.lanvatia.commlib.visit.model.MassesDetailResultModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class VisitDetailPresenter implements MassesDetailContract.View2 {
    public MassesDetailResultModel.MassesDetailModel massesDetail;
    public String targetId;
    public MassesDetailContract.Presenter view;
    private List<FamilyResultModel.FamilyModel> familyList = new ArrayList<>();
    private List<HelpWayModel> helpWayList = new ArrayList<>();
    private int pageNo = 1;
    private boolean isBind;
    private String idCardNo;

    public VisitDetailPresenter(MassesDetailContract.Presenter view, Bundle bundle) {
        this.view = view;
        // All three values are read only when the id is present and not empty; otherwise targetId
        // stays null, isBind false and idCardNo null.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("id"))) {
            targetId = bundle.getString("id");
            isBind = bundle.getBoolean("isBind", false);
            idCardNo = bundle.getString("idCard", "");
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void showDetailLoading() {
        NflibApi.getInfoByCode(targetId, new NetTypedCallback<MassesDetailResultModel>() {
            @Override
            public void onResult(int status, MassesDetailResultModel model, String desc, int id) {
                if (status == 0) {
                    // On failure massesDetail keeps its earlier value, null on the first load, and
                    // that value still goes to onDetailLoaded.
                    massesDetail = model.poverty;
                }
                view.onDetailLoaded(massesDetail);
            }
        });
    }

    // 请求家庭成员列表，并去除当前对象自身
    @Override
    public void showDetailEmpty() {
        // familyList is cleared after a successful response, then the results are appended.
        NflibApi.getPovertyFamilyList(targetId, new NetTypedCallback<FamilyResultModel>() {
            @Override
            public void onResult(int status, FamilyResultModel model, String desc, int requestId) {
                if (status == 0) {
                    familyList.clear();
                    if (model.list != null) {
                        // 查找当前对象
                        FamilyResultModel.FamilyModel current = null;
                        // Only the first member whose id matches is removed; for example [A,
                        // target, B] becomes [A, B], and a list without the target is copied
                        // unchanged.
                        for (FamilyResultModel.FamilyModel member : model.list) {
                            if (member.id.equals(targetId)) {   // 找到目标对象
                                current = member;
                                break;
                            }
                        }
                        if (current != null) {
                            // The match is removed from the response list before copying, so
                            // familyList never holds it.
                            model.list.remove(current);
                        }
                        familyList.addAll(model.list);
                    }
                }
                // onFavorite is called after every response, so the view is notified even when the
                // list stayed as it was.
                view.onFavorite();
            }
        });
    }

    public void refresh() {
        // The two requests run independently, and their callbacks may arrive in either order.
        showDetailLoading();
        showDetailEmpty();
    }

    @Override
    public void showDetailError() {
        // On success a fixed confirmation toast is shown and onContactClick is called; on failure
        // the server's desc is shown and the view is not called.
        NflibApi.cancelPovertyHelp(UserSession.getUserId(), massesDetail.idCard, "2", new NetCallback() {
            @Override
            public void onResponse(int status, JSONObject data, String desc, int id) {
                if (status == 0) {
                    ToastUtils.show("解除结对成功");
                    view.onContactClick();
                } else {
                    ToastUtils.show(desc);
                }
            }
        });
    }

    @Override
    public void showDetailContent() {
        // Uses the same idCard as unpairing; success shows a fixed toast and calls onRefresh, and
        // failure shows the server's desc.
        NflibApi.submitPovertyHelp(massesDetail.idCard, new NetCallback() {
            @Override
            public void onResponse(int status, JSONObject data, String desc, int id) {
                if (status == 0) {
                    ToastUtils.show("结对成功");
                    view.onRefresh();
                } else {
                    ToastUtils.show(desc);
                }
            }
        });
    }

    public List<FamilyResultModel.FamilyModel> getFamilyList() {
        return familyList;
    }

    public List<HelpWayModel> getHelpWayList() {
        return helpWayList;
    }

    public MassesDetailResultModel.MassesDetailModel getMassesDetail() {
        return massesDetail;
    }

    public boolean isBind() {
        return isBind;
    }

    @Override
    public void onDestroy() {

    }


    // 帮扶措施
    public void loadHelpWayList() {
        // The request uses idCardNo from the Bundle, which is an empty string when the key is
        // missing but present with an id; when pageNo is 1 the old measures are cleared before the
        // new ones are added.
        NflibApi.getHelpWayList("", pageNo, 20, idCardNo, new NetTypedCallback<HelpWayListResultModel>() {
            @Override
            public void onResult(int status, HelpWayListResultModel model, String desc, int id) {
                if (status == 0) {
                    if (pageNo == 1) {
                        helpWayList.clear();
                    }
                    if (model.waylist != null) {
                        helpWayList.addAll(model.waylist);
                    }
                }
                // loadDetail runs after every response, and a failed one leaves helpWayList as it
                // was.
                view.loadDetail();
            }
        });
    }

    public void reloadHelpWays() {
        // Resetting to page 1 makes the next response replace the list instead of appending to it.
        pageNo = 1;
        loadHelpWayList();
    }
}
