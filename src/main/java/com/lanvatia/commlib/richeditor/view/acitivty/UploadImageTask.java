/*
 * Runs one image upload on PreviewActivity's executor and passes itself to an UploadImageCallback,
 * which reads and updates the state it carries.
 */
package com.lanvatia.commlib.richeditor.view.acitivty;

import com.lanvatia.commlib.richeditor.model.EContent;
import com.lanvatia.nflib.api.NflibApi;

import java.util.ArrayList;

class UploadImageTask implements Runnable {
    final PreviewActivity activity;
    final String imageUrl;
    /**
     * These lists are the instances that uploadImagesAndPublish builds, shared by every task of
     * one publish. The size of localUrls is the count that marks completion.
     */
    final ArrayList onlineUrls;
    final ArrayList pathKeys;
    final EContent content;
    final ArrayList localUrls;

    UploadImageTask(PreviewActivity activity, String imageUrl, ArrayList onlineUrls, ArrayList pathKeys, EContent content, ArrayList localUrls) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.onlineUrls = onlineUrls;
        this.pathKeys = pathKeys;
        this.content = content;
        this.localUrls = localUrls;
    }

    @Override
    public void run() {
        NflibApi.uploadImage(imageUrl, 3, "cms发布", new UploadImageCallback(this));
    }
}
