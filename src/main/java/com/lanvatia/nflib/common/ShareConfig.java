package com.lanvatia.nflib.common;

/**
 * What shares and invitations carry: app name, images, download link, tips.
 */
public class ShareConfig {
    public static String appName;
    public static int qrCodeRes;
    public static int inviteImageRes;
    public static String inputUserTip;
    public static String defaultAddress;
    /**
     * The picture of a shared board link; empty shows the app logo.
     */
    public static String shareUrl = "";
    /**
     * The picture shared with the local news (none: the app's logo is used).
     */
    public static String LOCAL_NEWS = "";
    /**
     * The picture shared with a feed (none: the app's logo is used).
     */
    public static String SHARE_LOGO = "";
    /**
     * Background colours the topic tags take in turn.
     */
    public static String[] topicColors = {"#FF8A65", "#4FC3F7", "#81C784", "#BA68C8", "#FFB74D"};
    private static String downloadUrl;
    /**
     * Share links carry the sharer as u_(user id * 3 + this), not the bare id.
     */
    public static final long SHARE_USER_ID_OFFSET = 1000;
    /**
     * The kind of a plain link share (ShareDialog's type for content of no particular kind).
     */
    public static final int DEFAULT_SHARE = 0;


    /**
     * The picture of a share that has none of its own.
     */
    public static final int DEFAULT_SHARE_IMAGE = com.lanvatia.nflib.R.mipmap.app_logo;

    public static String getDownloadUrl() {
        return downloadUrl;
    }

    public static void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    /**
     * Background colours of tags, taken in turn.
     */
    public static String[] tagColors = {"#FF8800", "#3CB371", "#1E90FF", "#FF6347", "#9370DB"};
}
