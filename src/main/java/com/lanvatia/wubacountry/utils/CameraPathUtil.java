package com.lanvatia.wubacountry.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where pictures taken with the camera are kept.
 */
public class CameraPathUtil {

    public static String getCameraPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getPath() + File.separator;
    }
}
