/*
 * Shares a footprint as a published post in two steps. uploadBitmap sends an image through
 * NflibApi and stores the returned imageKey and url. chooseImage then publishes a topic through
 * MenuApi with that imageKey as its only image. imageKey links the two calls, and hasImage reports
 * whether an upload has succeeded, so uploadBitmap should finish before chooseImage. Both steps
 * report back to the UploadView given at construction.
 */
package com.lanvatia.commlib.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.mvp.contract.UploadContract;
import com.lanvatia.commlib.release.event.ReleaseSucEvent;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class FootPrintSharePresenter implements UploadContract.UploadPresenter {

    private FootPringModel footPrint;
    /**
     * Key of the last successful upload; set only in uploadBitmap's success branch and sent as the
     * post image.
     */
    private String imageKey;
    private String imageUrl;
    private UploadContract.UploadView view;

    public FootPrintSharePresenter(UploadContract.UploadView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    public FootPringModel getFootPrint() {
        return footPrint;
    }

    public void setFootPrint(FootPringModel footPrint) {
        this.footPrint = footPrint;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * True once an upload has returned a non-empty imageKey.
     */
    public boolean hasImage() {
        return !TextUtils.isEmpty(imageKey);
    }

    @Override
    public void chooseImage() {
        // The image list holds the current imageKey as its single element.
        ArrayList<String> images = new ArrayList<>();
        images.add(imageKey);
        // The post is filed under the hometown code, falling back to the current area id when that
        // code is empty.
        String orgCode = UserSession.getHomeTownCode();
        if (StringUtils.isEmpty(orgCode)) {
            orgCode = UserSession.getAreaId();
        }
        MenuApi.publishTopic("",
                "", "", orgCode, "分享我的足迹", UserSession.getUserId(),
                images, null, "", "",
                "", null, "", new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject jsonObject, String errorMessage, int id) {
                        if (code == 0) {
                            ToastUtils.show("分享成功");
                            // A ReleaseSucEvent is posted on the event bus before the view is
                            // told, so any subscriber learns of the new post.
                            EventBusUtils.post(new ReleaseSucEvent());
                            view.showUploading();
                        } else if (code == NetCallback.UNLAWFUL_CODE) {
                            ToastUtils.show(errorMessage);
                        } else {
                            ToastUtils.show(errorMessage);
                        }
                    }
                });
    }

    @Override
    public void uploadBitmap(Bitmap map, String option, final View target) {
        NflibApi.uploadBitmapImage(map, 1, "足迹打卡图片", option, new StringCallback() {
            // On an upload error the view is still notified, and any earlier imageKey is kept.
            @Override
            public void onError(Call call, Exception e, int id) {
                view.uploadBitmapResult(target);
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is parsed with fastjson. Success means errcode 0, and the key and
                // url are read from the nested data.data object.
                JSONObject result = JSON.parseObject(response);

                if (result.getInteger("errcode") == 0) {
                    imageKey = result.getJSONObject("data").getJSONObject("data").getString("imageKey");
                    imageUrl = result.getJSONObject("data").getJSONObject("data").getString("url");
                } else {
                    // On a server error the raw response text is shown, and imageKey and imageUrl
                    // keep their previous values.
                    ToastUtils.show(response);
                }

                // The view is notified after both outcomes, with the same target view that was
                // passed in.
                view.uploadBitmapResult(target);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
