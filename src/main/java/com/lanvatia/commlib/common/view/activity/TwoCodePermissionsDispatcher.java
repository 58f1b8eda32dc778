package com.lanvatia.commlib.common.view.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Checks the camera before TwoCodeActivity.permissionChecked, asking for it under request code 16.
 */
final class TwoCodePermissionsDispatcher {
    private static final int REQUEST_PERMISSIONCHECKED = 16;
    private static final String[] PERMISSION_PERMISSIONCHECKED = {"android.permission.CAMERA"};

    private TwoCodePermissionsDispatcher() {
    }

    static void permissionCheckedWithCheck(TwoCodeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONCHECKED)) {
            target.permissionChecked();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONCHECKED, REQUEST_PERMISSIONCHECKED);
        }
    }

    static void onRequestPermissionsResult(TwoCodeActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONCHECKED) return;
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.permissionChecked();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONCHECKED)) {
            target.onCameraNeverAskAgain();
        } else {
            target.onCameraDenied();
        }
    }
}
