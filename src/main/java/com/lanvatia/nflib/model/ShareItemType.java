package com.lanvatia.nflib.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One place a share can go: its icon, its name and the platform.
 */
public class ShareItemType {
    private final int icon;
    private final String title;
    private final SHARE_MEDIA media;

    public ShareItemType(int icon, String title, SHARE_MEDIA media) {
        this.icon = icon;
        this.title = title;
        this.media = media;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public SHARE_MEDIA getMedia() {
        return media;
    }
}
