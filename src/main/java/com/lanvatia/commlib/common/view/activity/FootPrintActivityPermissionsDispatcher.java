package com.lanvatia.commlib.common.view.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Checks fine location before FootPrintActivity.startRecord, asking for it under request code 23.
 */
final class FootPrintActivityPermissionsDispatcher {
    private static final int REQUEST_STARTRECORD = 23;
    private static final String[] PERMISSION_STARTRECORD = {"android.permission.ACCESS_FINE_LOCATION"};

    private FootPrintActivityPermissionsDispatcher() {
    }

    static void startRecordWithPermissionCheck(FootPrintActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTRECORD)) {
            target.startRecord();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTRECORD, REQUEST_STARTRECORD);
        }
    }

    static void onRequestPermissionsResult(FootPrintActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STARTRECORD) return;
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.startRecord();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTRECORD)) {
            target.onLocationPermissionDenied();
        } else {
            target.onLocationPermissionGranted();
        }
    }
}
