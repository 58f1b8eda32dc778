/*
 * Works on one footprint record held in footPrint. selectTab loads it from the local store by id,
 * and changeStatus replaces it with a detail fetched from the server. loadProfile uploads it, and
 * logout deletes it either locally or on the server. footPrint starts null, so selectTab or
 * changeStatus must set it before loadProfile or logout is called. Each path reports back through
 * a view callback once its work or request finishes.
 */
package com.lanvatia.commlib.presenter;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.common.model.FootPrintDetailModel;
import com.lanvatia.commlib.find.api.FootPrintApi;
import com.lanvatia.commlib.mvp.contract.ProfileContract;
import com.lanvatia.commlib.footprint.FootPrintStore;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;

public class FootPrintPresenter2 implements ProfileContract.FootPrintPresenterApi
{
    private FootPringModel footPrint;
    private ProfileContract.FootPrintView view;
    private String userId;

    public FootPrintPresenter2(ProfileContract.FootPrintView v) {
        this.view = v;
        userId = UserSession.getUserId();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadProfile() {
        FootPrintApi.saveFootPrint(footPrint, new NetCallback() {
            @Override
            public void onResponse(int state, JSONObject result, String msg, int requestId) {
                // 上传成功后删除本地记录，失败则保存到本地
                if (state == 0) {
                    int id = result.getIntValue("id");
                    footPrint.setServerId(id);
                    footPrint.delete();
                    ToastUtils.show("保存成功");
                } else {
                    footPrint.save();
                    ToastUtils.show(msg);
                }
                view.showProfile();
            }
        });
    }

    @Override
    public void logout() {
        // A server id of 0 means loadProfile never stored a server id on this record. In that case
        // only the local store entry is removed and no request is sent.
        if (footPrint.getServerId() == 0) {
            FootPrintStore.getInstance().deleteById(footPrint.getId());
            ToastUtils.show("删除成功");
            view.showLoading2();
            return;
        }
        FootPrintApi.deleteFootPrint("" + footPrint.getServerId(), userId, new NetCallback() {
            @Override
            public void onResponse(int state, JSONObject result, String msg, int id) {
                if (state == 0) {
                    ToastUtils.show("删除成功");
                    view.showLoading2();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void selectTab(int id) {
        // The current record is replaced by whatever the store returns for this id, and then the
        // view is told loading is over.
        footPrint = FootPrintStore.getInstance().findById(id);
        view.hideLoading();
    }

    @Override
    public void changeStatus(int status) {
        FootPrintApi.getFootPrintDetail(userId, "" + status, new NetTypedCallback<FootPrintDetailModel>() {
            @Override
            public void onResult(int state, FootPrintDetailModel result, String msg, int id) {
                if (state == 0) {
                    // A successful but null result leaves the previous record in place.
                    // hideLoading runs whatever the state is.
                    if (result != null)
                        footPrint = new FootPringModel(result, status);
                }
                view.hideLoading();
            }
        });
    }


    public FootPringModel getFootPrint() {
        return footPrint;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onDestroy() {

    }

    private void setup() {

    }
}
