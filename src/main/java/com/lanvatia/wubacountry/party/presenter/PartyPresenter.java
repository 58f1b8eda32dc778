/*
 * Presenter that calls PartyApi for branch lists and member transfers and reports back to the
 * View2 given at construction. A successful branch response parses its "list" field into
 * PartyBranchBean objects for showBranches. A successful transfer shows a toast and calls
 * onTransferSuccess. A non-zero errno shows the server's message instead. start and onDestroy do
 * nothing, and the view reference is kept for the presenter's whole lifetime.
 */
package com.lanvatia.wubacountry.party.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.model.PartyOrgRelationBean;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.party.contract.PartyContract;

import java.util.List;

/**
 * 党组织成员转接 presenter
 */
public class PartyPresenter implements PartyContract.Presenter {

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {


    }

    private PartyContract.View2 view;

    public PartyPresenter(PartyContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadBranches(String id) {
        PartyApi.getBranches(id, "party", "1", "20", new NetCallback() {
            @Override
            public void onResponse(int errno, JSONObject object, String errstr, int id) {
                if (errno == 0) {
                    try {
                        // A parse failure is caught and printed, so the view simply gets no
                        // showBranches call rather than the app crashing.
                        if (view != null) {
                            List<PartyBranchBean> list;
                            list = JSON.parseArray(object.getString("list"), PartyBranchBean.class);
                            view.showBranches(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-zero errno only shows the server message; the view is not told, so it
                    // keeps whatever branches it already had.
                    ToastUtils.show(errstr);
                }
            }
        });
    }

    @Override
    public void transferMember(PartyOrgRelationBean relation) {
        PartyApi.transferMember(relation, new NetCallback() {
            @Override
            public void onResponse(int errno, JSONObject object, String errstr, int id) {
                if (errno == 0) {
                    ToastUtils.show("转入成功");
                    // The toast is shown even when view is null; only the callback depends on it.
                    if (view != null) {
                        view.onTransferSuccess();
                    }
                } else {
                    ToastUtils.show(errstr);
                }
            }
        });
    }
}
