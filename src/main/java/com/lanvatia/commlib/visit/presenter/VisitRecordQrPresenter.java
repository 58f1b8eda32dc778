/*
 * Holds the name, job, unit and mobile passed in Intent extras and asks shareApp for a QR code
 * using a fixed app id and page path. On success the returned url is kept in qrUrl and the view's
 * submitRating runs; on failure nothing is stored and the view is not called, so getQrUrl stays
 * null until a request succeeds. The getters return the extras as read, and each is null when its
 * extra is missing.
 */
package com.lanvatia.commlib.visit.presenter;

import android.content.Intent;

import com.lanvatia.commlib.visit.contract.RatingContract;
import com.lanvatia.commlib.visit.model.QRCodeModel;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;

public class VisitRecordQrPresenter implements RatingContract.View2 {
    public RatingContract.Presenter view;
    private String name, job, unit, mobile;
    private String qrUrl;
    private final String appId = "YOUR_WECHAT_APP_ID";
    private final String pagePath = "pages/wugedaohu/visitRecord";

    public VisitRecordQrPresenter(RatingContract.Presenter view, Intent intent) {
        this.view = view;
        name = intent.getStringExtra("name");
        job = intent.getStringExtra("job");
        unit = intent.getStringExtra("unit");
        mobile = intent.getStringExtra("mobile");
    }

    @Override
    public void start() {

    }

    @Override
    public void showRatingForm() {
        NflibApi.shareApp(appId, pagePath, new NetTypedCallback<QRCodeModel>() {
            @Override
            public void onResult(int status, QRCodeModel model, String desc, int id) {
                if (status == 0) {
                    qrUrl = model.url;
                    view.submitRating();
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    public String getQrUrl() {
        return qrUrl;
    }

    public String getJob() {
        return job;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }
}
