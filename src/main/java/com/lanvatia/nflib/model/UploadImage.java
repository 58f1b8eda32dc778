package com.lanvatia.nflib.model;

/**
 * An image being uploaded: its local path or key, the progress in percent and the key the server
 * gave it.
 */
public class UploadImage {
    private String path;
    private int progress;
    private String imageKey;

    public UploadImage() {
    }

    public UploadImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }
}
