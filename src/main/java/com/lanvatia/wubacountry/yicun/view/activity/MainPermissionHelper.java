/*
 * Checks the runtime permissions the main screen needs and, once all of them are held, calls back
 * into MainActivity.requestPermissions(); otherwise it asks the system for them under one request
 * code and waits for the result to be passed back through handlePermissionResult.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 权限处理类
 */
final class MainPermissionHelper {

    private static final int REQUEST_CODE = 1;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO};

    private MainPermissionHelper() {
    }

    static void requestPermissions(MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.requestPermissions();
        } else {
            // The result comes back tagged with REQUEST_CODE, the only code handlePermissionResult
            // acts on.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void handlePermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
                // Proceeds only when every entry in grantResults is granted; a single denial
                // leaves the activity without the callback.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.requestPermissions();
                }
            }
        }
    }
}
