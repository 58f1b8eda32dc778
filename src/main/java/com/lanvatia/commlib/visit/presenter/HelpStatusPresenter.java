/*
 * Sends two kinds of help-record updates, urgeHelpRecord and updateHelpRecordStatus, for the
 * record with the given id. After either request succeeds with code 0, the view gets the status
 * value that was sent, through onTransferTypeChanged; on a failure the view is not called.
 */
package com.lanvatia.commlib.visit.presenter;

import com.lanvatia.commlib.visit.contract.TransferContract;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;

import com.alibaba.fastjson.JSONObject;

public class HelpStatusPresenter implements TransferContract.View2 {
    private TransferContract.Presenter view;

    public HelpStatusPresenter(TransferContract.Presenter view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void showTransferResult(String id, int status, boolean isRecode, String msg) {
        NflibApi.urgeHelpRecord(id, status, isRecode, msg, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String desc, int id) {
                if (code == 0) {
                    // status is the method argument captured by the callback, not a value from the
                    // response, and the id parameter of onResponse hides the outer record id
                    // inside this block.
                    view.onTransferTypeChanged(status);
                }
            }
        });
    }

    @Override
    public void showTransferProgress(String id, int status, boolean isRecod) {
        NflibApi.updateHelpRecordStatus(id, status, isRecod, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String desc, int id) {
                if (code == 0) {
                    view.onTransferTypeChanged(status);
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
