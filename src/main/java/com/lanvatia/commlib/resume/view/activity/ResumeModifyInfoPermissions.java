/*
 * Routes the camera and gallery actions of ResumeModifyInfoActivity through runtime permission
 * checks. A request method runs the action directly when the whole permission group is held, or
 * else asks the system with its own request code. The activity has to hand its permission result
 * to onRequestPermissionsResult here. That call then picks the action, the plain-denial callback
 * or the never-ask-again callback.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ResumeModifyInfoPermissions {

    /**
     * The request codes are matched in the switch below, and any other code falls through with no
     * effect. They must not clash with other codes this activity receives.
     */
    private static final int CAMERA_REQUEST_CODE = 2;

    private static final int STORAGE_REQUEST_CODE = 3;

    private static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private ResumeModifyInfoPermissions() {
    }

    static void onRequestPermissionsResult(ResumeModifyInfoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // When the target API level is below 23, the real permission state decides the
                // outcome, because grantResults is not relied on there.
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
                    target.onCameraPermissionDenied();
                    return;
                }
                // All results must be granted. A partial grant of the two storage permissions
                // leads to a denial callback, not to the gallery.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhoto();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    // No rationale after a refusal is taken to mean the dialog will not appear
                    // again, so this callback handles that case separately.
                    target.onCameraNeverAskAgain();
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
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
        }
    }

    static void requestCameraPermission(ResumeModifyInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.takePhoto();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }

    static void requestStoragePermission(ResumeModifyInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.pickImageFromGallery();
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
        }
    }

}
