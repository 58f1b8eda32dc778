/*
 * Loads the list of poverty entries of type 2 for the signed-in user's mobile and keeps it in
 * poorList for the view. refresh and loadPoorList do the same thing: each success replaces the
 * list, and the view's loadScanResult runs after every response, failed or not.
 */
package com.lanvatia.commlib.visit.presenter;

import com.lanvatia.commlib.visit.contract.ScanContract;
import com.lanvatia.commlib.visit.model.HelpObjListModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.PoorRecome;

import java.util.ArrayList;
import java.util.List;

public class PoorRecomeListPresenter implements ScanContract.View2 {
    private List<PoorRecome> poorList = new ArrayList<>();
    private int pageNo;
    private int pageSize = 20;
    private ScanContract.Presenter view;
    private String name;

    public PoorRecomeListPresenter(ScanContract.Presenter view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    public void refresh() {
        loadPoorList();
    }

    public void loadPoorList() {
        NflibApi.getPovertyByType(UserSession.getMobile(), 2, new NetTypedCallback<HelpObjListModel>() {
            @Override
            public void onResult(int status, HelpObjListModel model, String desc, int id) {
                if (status == 0) {
                    // The list is cleared only on success, so a failed request keeps the old
                    // entries, and a null poverty field leaves the list empty.
                    poorList.clear();
                    if (model.poverty != null) {
                        poorList.addAll(model.poverty);
                    }
                }
                view.loadScanResult();
            }
        });
    }

    public List<PoorRecome> getPoorList() {
        return poorList;
    }

    @Override
    public void onDestroy() {

    }
}
