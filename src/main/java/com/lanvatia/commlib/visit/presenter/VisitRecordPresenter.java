/*
 * Loads one circle record by id and lets the user add a comment to it. The id and the list
 * position come from the launching Intent. loadRecord replaces records with the single parsed
 * record and calls presenter.notifyDataChanged, while addComment sends the comment and, on
 * success, publishes a comment bean built on the device through EventBusUtils instead of
 * reloading.
 */
package com.lanvatia.commlib.visit.presenter;

import android.content.Intent;

import com.lanvatia.commlib.visit.contract.VisitRecordContract;
import com.lanvatia.commlib.visit.model.VisitRecordResultModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：访记详情
 */

public class VisitRecordPresenter implements VisitRecordContract.View2 {

    /**
     * Receives notifyDataChanged after a record loads; circleId comes from the Intent extra "id"
     * and is null when that extra is absent.
     */
    public VisitRecordContract.Presenter presenter;
    public String circleId;
    /**
     * List position from the "position" extra, 0 by default, copied into each posted comment bean
     * as dataPositon.
     */
    private int position;

    /**
     * Holds at most one record, because loadRecord clears it before adding.
     */
    private List<VisitRecordResultModel.VisitRecordModel> records = new ArrayList<>();

    public VisitRecordPresenter(VisitRecordContract.Presenter presenter, Intent intent) {
        this.presenter = presenter;
        circleId = intent.getStringExtra("id");
        position = intent.getIntExtra("position", 0);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadRecord() {
        NflibApi.getCircleInfo(circleId, new NetCallback() {
            @Override
            public void onResponse(int status, JSONObject resultObj, String error, int id) {
                if (status == 0) {
                    String s = resultObj.getString("record");
                    VisitRecordResultModel.VisitRecordModel model = JSON.parseObject(s, new TypeReference<VisitRecordResultModel.VisitRecordModel>(){});
                    records.clear();
                    records.add(model);
                    presenter.notifyDataChanged();
                } else {
                    ToastUtils.show(error);
                }
            }
        });
    }

    /**
     * 添加评论
     */
    public void addComment(String content, String replay) {
        // The fixed "1" and null arguments are sent as they are; both kinds of failure show error
        // through ToastUtils2.
        NflibApi.addRecordRemark(content, "1", replay, null, new NetCallback() {
            @Override
            public void onResponse(int status, JSONObject resultObj, String error, int requestId) {
                if (status == 0) {
                    if (resultObj != null && !resultObj.isEmpty()) {
                        // Concatenating onto an empty string turns a numeric id into its text
                        // form.
                        String id = "" + resultObj.getJSONObject("remark").get("id");
                        FriendListBean.CommentListBean bean = new FriendListBean.CommentListBean();
                        bean.dataPositon = position;
                        bean.content = content;
                        bean.userAvatar = UserSession.getHeadImg();
                        bean.circleid = circleId;
                        // Seconds rather than milliseconds: 5250 ms since the epoch gives "5".
                        bean.timestamp = "" + System.currentTimeMillis() / 1000;
                        bean.userId = UserSession.getUserId();
                        bean.userNick = UserSession.getNickname();
                        bean.id = id;
                        EventBusUtils.post(bean);
                    } else {
                        ToastUtils2.show(error);
                    }
                } else {
                    //评论失败
                    ToastUtils2.show(error);
                }
            }
        });
    }

    public String getCircleId() {
        return circleId;
    }

    public List<VisitRecordResultModel.VisitRecordModel> getRecords() {
        return records;
    }

    @Override
    public void onDestroy() {

    }
}
