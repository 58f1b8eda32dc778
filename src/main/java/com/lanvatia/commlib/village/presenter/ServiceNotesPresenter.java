package com.lanvatia.commlib.village.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.village.contract.ServiceNotesContract;
import com.lanvatia.commlib.village.model.ServiceNoteModel;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.utils.ToastUtils;

/**
 * Holds the service record being filled in and submits it under its community report.
 */
public class ServiceNotesPresenter {
    private final ServiceNotesContract.ViewCallback view;
    private final ServiceNoteModel serviceNote = new ServiceNoteModel();

    public ServiceNotesPresenter(ServiceNotesContract.ViewCallback view) {
        this.view = view;
    }

    public ServiceNoteModel getServiceNote() {
        return serviceNote;
    }

    public void commit() {
        JSONObject params = new JSONObject();
        params.put("reportid", serviceNote.getReportid());
        params.put("serviceregion", serviceNote.getServiceRegion());
        params.put("servicetime", serviceNote.getServicetime());
        params.put("itemcode", serviceNote.getResultBean().code);
        params.put("itemname", serviceNote.getResultBean().name);
        params.put("servicecontent", serviceNote.getServicecontent());
        params.put("attachid", serviceNote.getAttachid());
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "community/service/save.html", HttpHelper.signJson(params), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code != 0) {
                    ToastUtils.show(msg);
                }
                view.onCommitResult(code == 0);
            }
        });
    }
}
