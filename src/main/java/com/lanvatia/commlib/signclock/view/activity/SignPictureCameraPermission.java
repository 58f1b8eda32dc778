/*
 * Manages the camera permission for SignUserPictureActivity. requestCameraPermission either
 * reports a grant directly or asks the system under code 22, and handleCameraPermissionResult
 * turns the forwarded answer into one of three activity callbacks.
 */
package com.lanvatia.commlib.signclock.view.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SignPictureCameraPermission {
    private static final int REQUEST_CODE = 22;
    private static final String[] PERMISSIONS = new String[]{"android.permission.CAMERA"};

    private SignPictureCameraPermission() {
    }

    static void handleCameraPermissionResult(SignUserPictureActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        // A grant goes to onCameraPermissionGranted, a refusal with no rationale left goes to
        // onCameraPermissionNeverAsk, and one that can still be explained goes to
        // onCameraPermissionDenied. When targeting below API 23 without the permission held, the
        // result also counts as denied.
        if (activity.getApplicationInfo().targetSdkVersion >= 23 || PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.onCameraPermissionGranted();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                activity.onCameraPermissionNeverAsk();
            } else {
                activity.onCameraPermissionDenied();
            }
        } else {
            activity.onCameraPermissionDenied();
        }
    }

    static void requestCameraPermission(SignUserPictureActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.onCameraPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        }
    }
}
