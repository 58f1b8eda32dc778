/*
 * Reads a bound record from the launching Intent, then loads the records tied to that record's
 * mobile number into poorList. The view reads the list through getPoorList once submitReport is
 * called.
 */
package com.lanvatia.commlib.visit.presenter;

import android.content.Intent;

import com.lanvatia.commlib.visit.contract.ReportContract;
import com.lanvatia.commlib.visit.model.HelpBindListModel;
import com.lanvatia.commlib.visit.model.HelpObjListModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.model.PoorRecome;

import java.util.ArrayList;
import java.util.List;

public class HelpBindPresenter implements ReportContract.View2 {
    private ReportContract.Presenter view;
    private List<PoorRecome> poorList = new ArrayList<>();
    private HelpBindListModel.HelpBindModel bindModel;

    public HelpBindPresenter(ReportContract.Presenter view, Intent data) {
        this.view = view;
        // Must be present in the Intent under "bindModel", since showReportForm reads its mobile
        // field without a check.
        bindModel = (HelpBindListModel.HelpBindModel) data.getSerializableExtra("bindModel");
    }

    public HelpBindListModel.HelpBindModel getBindModel() {
        return bindModel;
    }

    public List<PoorRecome> getPoorList() {
        return poorList;
    }

    @Override
    public void showReportForm() {
        NflibApi.getPovertyByType(bindModel.mobile, 2, new NetTypedCallback<HelpObjListModel>() {
            @Override
            public void onResult(int code, HelpObjListModel model, String msg, int id) {
                // The list is replaced only when the call succeeds and returns a non-null list;
                // otherwise the previous entries stay.
                if (code == 0 && null != model.poverty) {
                    poorList.clear();
                    poorList.addAll(model.poverty);
                }
                // Called on every response, so the view may see an unchanged list.
                view.submitReport();
            }
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
    }
}
