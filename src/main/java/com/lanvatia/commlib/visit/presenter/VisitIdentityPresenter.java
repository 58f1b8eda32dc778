/*
 * Fetches the signed-in user's cadre information and saves it in PreferenceHelper for other
 * presenters to read. For example, EventRecordPresenter reads the stored area code and mobile, and
 * it reads the area code only in its constructor, so it must be built after this response arrives
 * to see the new values. On success the view is told after all values are stored; on failure the
 * server's desc is shown as a toast.
 */
package com.lanvatia.commlib.visit.presenter;

import com.lanvatia.commlib.visit.contract.AttendanceContract;
import com.lanvatia.commlib.visit.model.VisitIdentityResultModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;

public class VisitIdentityPresenter implements AttendanceContract.View2 {
    private AttendanceContract.Presenter view;

    public VisitIdentityPresenter(AttendanceContract.Presenter view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void showAttendance() {
        NflibApi.getCadreInfo(new NetTypedCallback<VisitIdentityResultModel>() {
            @Override
            public void onResult(int status, VisitIdentityResultModel model, String desc, int requestId) {
                if (status == 0) {
                    // All six values are written before loadAttendance, so the view reads updated
                    // preferences when it is told.
                    PreferenceHelper.getInstance().setPovertyId(model.data.id);
                    PreferenceHelper.getInstance().setPartyIdentity(model.part);
                    PreferenceHelper.getInstance().setPovertyHelpAreaName(model.data.regionName);
                    PreferenceHelper.getInstance().setPovertyHelpAreaCode(model.data.region);
                    PreferenceHelper.getInstance().setPovertyHelpMobile(model.data.mobile);
                    PreferenceHelper.getInstance().setCadre(model.iscadre);
                    view.loadAttendance();
                } else {
                    ToastUtils.show(desc);
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
