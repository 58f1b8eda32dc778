package com.lanvatia.nflib.common.callback;

/**
 * Progress of a VideoUploader: the video uploaded, an image uploaded, the cover ready, progress
 * changed, or an error.
 */
public interface UploadCallback {
    void onFinish();

    void onUploadSuccess(String path, String imageKey, String imageUrl);

    void onError(String message, boolean retry);

    void onProgress();

    void onCoverReady(String path, String coverKey);
}
