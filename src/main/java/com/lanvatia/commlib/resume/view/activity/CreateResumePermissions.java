/*
 * Puts the camera and gallery actions of CreateResumeActivity behind Android runtime permissions.
 * The activity calls requestCameraPermission or requestStoragePermission. If every permission in
 * that group is already held, the action runs at once; otherwise the system dialog opens with this
 * class's request code. The activity must pass its onRequestPermissionsResult on to the static
 * method here. That method maps the outcome to the action, a denial callback or a never-ask
 * callback.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CreateResumePermissions {

    /**
     * Request codes link a system result back to its permission group. The switch below ignores
     * any other code, so these values must stay distinct from any other code the activity
     * forwards.
     */
    private static final int CAMERA_REQUEST_CODE = 4;

    private static final int STORAGE_REQUEST_CODE = 5;

    private static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private CreateResumePermissions() {
    }

    static void onRequestPermissionsResult(CreateResumeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // Apps that target an API level below 23, the level that introduced runtime
                // permissions, are judged by the actual permission state rather than by
                // grantResults.
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
                    target.onCameraPermissionDenied();
                    return;
                }
                // Every entry in grantResults must be granted, so for storage a grant of read
                // without write still counts as a denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhoto();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    // A denial with no rationale to show is treated as the user having chosen not
                    // to be asked again.
                    target.onCameraPermissionNeverAsk();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            case STORAGE_REQUEST_CODE:
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
                    target.onStoragePermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickImageFromGallery();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    target.onStoragePermissionNeverAsk();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
        }
    }

    static void requestCameraPermission(CreateResumeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.takePhoto();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }

    static void requestStoragePermission(CreateResumeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.pickImageFromGallery();
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
        }
    }

}
