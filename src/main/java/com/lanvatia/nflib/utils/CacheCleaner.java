package com.lanvatia.nflib.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.lanvatia.nflib.app.BaseApplication;

import java.io.File;

/**
 * The app's cache and download folders, their sizes, and clearing them.
 */
public class CacheCleaner {

    public static String getCachePath() {
        return BaseApplication.getInstance().getCacheDir().getAbsolutePath();
    }

    /**
     * Folder for downloaded files, ending with "/".
     */
    public static String getDownloadDir() {
        File dir = BaseApplication.getInstance().getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(BaseApplication.getInstance().getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Folder for saved pictures.
     */
    public static String getImageDir() {
        File dir = BaseApplication.getInstance().getExternalFilesDir("image");
        if (dir == null) {
            dir = new File(BaseApplication.getInstance().getFilesDir(), "image");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Folder for recorded videos.
     */
    public static String getVideoDir() {
        File dir = BaseApplication.getInstance().getExternalFilesDir("video");
        if (dir == null) {
            dir = new File(BaseApplication.getInstance().getFilesDir(), "video");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Bytes of a file, or of all files under a folder.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) {
                size += getFileSize(f);
            }
        }
        return size;
    }

    /**
     * Size of the app's cache folder, e.g. "1.25M".
     */
    public static String getCacheSize() {
        return String.format(java.util.Locale.US, "%.2fM", getFileSize(BaseApplication.getInstance().getCacheDir()) / 1024f / 1024f);
    }

    public static void cleanMemoryCache() {
        Glide.get(BaseApplication.getInstance()).clearMemory();
    }

    public static void cleanAppCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                deleteChildren(f);
            }
            f.delete();
        }
    }
}
