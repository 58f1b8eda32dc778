/*
 * Loads one record by the id in the launching Intent and exposes it, its images and six fixed
 * satisfaction labels to the view. Status changes go through a HelpStatusPresenter built with this
 * object as its TransferContract.Presenter. onTransferTypeChanged is that contract's callback; it
 * tells the view and, when the Intent carried an index, posts a HelpOrderReleaseEvent. Remarks are
 * added and removed with direct requests. Every action reads record.id or record.remarkId, so each
 * needs a successful showProgress first.
 */
package com.lanvatia.commlib.visit.presenter;

import android.content.Intent;

import com.lanvatia.commlib.visit.contract.ProgressContract;
import com.lanvatia.commlib.visit.contract.TransferContract;
import com.lanvatia.commlib.visit.model.HelpOrderReleaseEvent;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.model.HelpRecordDetailModel;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class HelpRecordDetailPresenter implements ProgressContract.View2, TransferContract.Presenter {
    public ProgressContract.Presenter view;
    private HelpRecordDetailModel record;
    protected String recordId;
    private HelpStatusPresenter actions;
    private int index;
    private int identity;
    private List<String> imgs = new ArrayList<>();

    protected List<String> satisfactionLevels;

    public HelpRecordDetailPresenter(ProgressContract.Presenter view, Intent data) {
        this.view = view;
        recordId = data.getStringExtra("id");
        // -1 when the Intent has no index; onTransferTypeChanged then skips posting the event.
        index = data.getIntExtra("index", -1);
        satisfactionLevels = new ArrayList<>();
        satisfactionLevels.addAll(Arrays.asList("非常满意", "很满意", "满意", "一般", "不满意", "非常不满意"));
        // Falls back to the stored party identity when the Intent has none.
        identity = data.getIntExtra("identity", PreferenceHelper.getInstance().getPartyIdentity());
        actions = new HelpStatusPresenter(this);
    }

    @Override
    public void showProgress() {
        NflibApi.getPovertyHelpDetail(recordId, new NetTypedCallback<HelpRecordDetailModel>() {
            @Override
            public void onResult(int code, HelpRecordDetailModel dataModel, String msg, int id) {
                if (0 == code) {
                    record = dataModel;
                    // Images are replaced only when the response carries a list; otherwise the
                    // previous images stay.
                    if (dataModel.imgs != null) {
                        imgs.clear();
                        imgs.addAll(dataModel.imgs);
                    }
                    view.notifyDataChanged();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    public void reload() {
        showProgress();
    }

    @Override
    public void cancel() {
        // Each action sends its own status number: cancel 5, finish 3, markProcessing 4,
        // startProcessing 1, accept 2.
        actions.showTransferProgress(this.record.id, 5, false);
    }

    @Override
    public void finish() {
        actions.showTransferProgress(this.record.id, 3, false);
    }

    @Override
    public void showMessage(String comment) {
        NflibApi.addRecordRemark(comment, "1", this.record.id, "", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int id) {
                if (code == 0) {
                    view.onSelect();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    public void markProcessing() {
        actions.showTransferProgress(this.record.id, 4, false);
    }

    public List<String> getSatisfactionLevels() {
        return satisfactionLevels;
    }

    public HelpRecordDetailModel getRecord() {
        return record;
    }

    @Override
    public void hideProgress() {
        // Removes the remark by the record's remarkId rather than its id.
        NflibApi.removeRecord(this.record.remarkId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int id) {
                if (code == 0) {
                    view.onClear();
                } else {
                    ToastUtils.show(msg);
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

    public int getIdentity() {
        return identity;
    }

    @Override
    public void onTransferTypeChanged(int type) {
        // The view is told first, whether or not an event follows.
        view.onSubmit();
        if (-1 == index) {
            return;
        }
        // The event carries the list position, the new type and the record id.
        EventBusUtils.post(new HelpOrderReleaseEvent(index, type, false, recordId));
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void accept() {
        // Unlike the other actions, accept also sends the stored mobile number.
        actions.showTransferResult(this.record.id, 2, false, PreferenceHelper.getInstance().getPovertyHelpMobile());
    }

    public void startProcessing() {
        actions.showTransferProgress(this.record.id, 1, false);
    }

    @Override
    public void showSuccess() {
        // Re-sends the record's current status with the flag set to true, where every other action
        // passes false.
        actions.showTransferProgress(this.record.id, this.record.status, true);
    }

    @Override
    public void initPresenter() {

    }
}
