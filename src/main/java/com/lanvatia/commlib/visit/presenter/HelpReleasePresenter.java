/*
 * Holds a ReleaseRecordModel being filled in and supplies the form's choices: records tied to the
 * session mobile number, and event types from a dictionary. release saves the record and passes
 * the new id to the view; loadRecord fills the record from an existing one. checkPermission
 * decides canRelease for users whose party identity is 1; others keep the default of true.
 */
package com.lanvatia.commlib.visit.presenter;

import com.lanvatia.commlib.visit.contract.UploadContract;
import com.lanvatia.commlib.visit.model.HelpManListModel;
import com.lanvatia.commlib.visit.model.HelpObjListModel;
import com.lanvatia.commlib.visit.model.HelpOrderReleaseEvent;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.HelpRecordDetailModel;
import com.lanvatia.nflib.model.PoorRecome;
import com.lanvatia.nflib.model.ReleaseRecordModel;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class HelpReleasePresenter implements UploadContract.View2 {
    public UploadContract.Presenter view;
    private ReleaseRecordModel record;
    private List<PoorRecome> poorList = new ArrayList<>();
    private List<ResultBean> resultTypes = new ArrayList<>();
    /**
     * Starts true and changes only when checkPermission's response arrives, so canRelease returns
     * true until then.
     */
    private boolean hasPermission = true;

    public HelpReleasePresenter(UploadContract.Presenter view) {
        this.view = view;
        record = new ReleaseRecordModel();
        // Identity 1 gets the stored id card prefilled; other identities leave it unset.
        if (PreferenceHelper.getInstance().getPartyIdentity() == 1) {
            record.povertyIdCard = PreferenceHelper.getInstance().getPovertyHelpIdCard();
        }
    }

    public void setRecord(ReleaseRecordModel data) {
        // Later release and loadRecord calls act on the object given here.
        this.record = data;
    }

    public void setResultTypes(List<ResultBean> resultTypes) {
        // The given list becomes the one loadTypes clears and refills, so the caller's list
        // changes too.
        this.resultTypes = resultTypes;
    }

    @Override
    public void showUploading() {
        NflibApi.getPovertyByType(UserSession.getMobile(), 2, new NetTypedCallback<HelpObjListModel>() {
            @Override
            public void onResult(int code, HelpObjListModel model, String msg, int id) {
                if (code == 0) {
                    // Cleared on success even when the response has no list, which leaves it
                    // empty.
                    poorList.clear();
                    if (null != model.poverty) {
                        poorList.addAll(model.poverty);
                    }
                }
                // Called on every response, including failures.
                view.cancelUpload();
            }
        });
    }

    public List<PoorRecome> getPoorList() {
        return poorList;
    }

    public ReleaseRecordModel getRecord() {
        return record;
    }

    public void loadTypes() {
        NflibApi.getWholeCategory("wugedaohu_xiadanshijianleixing", new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian dataModel, String msg, int id) {
                if (code == 0) {
                    resultTypes.clear();
                    List<ResultBean> data = dataModel.result;
                    if (null != data) {
                        for (ResultBean item : data) {
                            // Only codes starting with "type-" are offered. pickEventType runs even
                            // when the request fails.
                            if (item.code.startsWith("type-")) {
                                resultTypes.add(item);
                            }
                        }
                    }
                }
                view.pickEventType();
            }
        });
    }

    public List<ResultBean> getResultTypes() {
        return resultTypes;
    }

    @Override
    public void release() {
        NflibApi.saveReleaseRecord(record, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int requestId) {
                if (code == 0) {
                    // The event is posted before the view receives the new id.
                    EventBusUtils.post(new HelpOrderReleaseEvent());
                    String id = json.getString("id");
                    view.deleteImage(id);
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

    public String[] getTypeNames() {
        // Names keep resultTypes' order, so an index picked from this array also indexes
        // getResultTypes.
        String[] result = new String[resultTypes.size()];
        for (int i = 0; i < resultTypes.size(); i++) {
            result[i] = resultTypes.get(i).name;
        }
        return result;
    }

    public boolean canRelease() {
        return hasPermission;
    }

    public void checkPermission() {
        if (PreferenceHelper.getInstance().getPartyIdentity() != 1) {
            // Other identities return at once, leaving hasPermission as it was.
            return;
        }
        NflibApi.getRecordsOf(PreferenceHelper.getInstance().getPovertyId(), new NetTypedCallback<HelpManListModel>() {
            @Override
            public void onResult(int code, HelpManListModel dataModel, String msg, int id) {
                // Permission needs a successful response with at least one entry; a failed request
                // also turns it off.
                if (code == 0 && null != dataModel.list && !dataModel.list.isEmpty()) {
                    hasPermission = true;
                } else {
                    hasPermission = false;
                }
            }
        });
    }

    public void loadRecord(String id) {
        NflibApi.getPovertyHelpDetail(id, new NetTypedCallback<HelpRecordDetailModel>() {
            @Override
            public void onResult(int code, HelpRecordDetailModel dataModel, String msg, int id) {
                if (0 == code) {
                    // Fills the held record in place through init, so getRecord returns the same
                    // object afterwards.
                    record.init(dataModel);
                } else {
                    ToastUtils.show(msg);
                }
                // Runs on failure too, after the toast.
                view.notifyDataChanged();
            }
        });
    }
}
