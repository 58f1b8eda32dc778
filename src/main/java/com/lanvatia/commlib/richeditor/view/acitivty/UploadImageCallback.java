/*
 * Handles the server reply for one UploadImageTask. A success records the image's online URL and
 * key on the shared lists and on its EContent. The reply that brings the online count up to the
 * total calls PreviewActivity.submitContent.
 */
package com.lanvatia.commlib.richeditor.view.acitivty;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.ToastUtils2;

class UploadImageCallback extends NetCallback {
    final UploadImageTask task;

    UploadImageCallback(UploadImageTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(int code, JSONObject data, String msg, int id) {
        if (code == 0) {
            String key = data.getJSONObject("data").getString("imageKey");
            String onlineUrl = data.getJSONObject("data").getString("url");
            task.onlineUrls.add(onlineUrl);
            if (task.imageUrl.equals(task.activity.contentBean.coverUrl)) {
                task.pathKeys.add(key);
            }
            task.content.setOnlineUrl(onlineUrl);
            task.content.setPathKey(key);
            if (task.onlineUrls.size() == task.localUrls.size()) {
                task.activity.submitContent(task.pathKeys);
            }
        } else {
            // On failure the count never reaches the total, so this round does not publish. Images
            // that did upload keep their online URL and are skipped on the next attempt.
            task.activity.dismissLoadingDialog();
            ToastUtils2.showToast("发布失败，请重新发布");
        }
    }
}
