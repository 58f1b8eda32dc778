/*
 * Puts permission checks in front of InputUserActivity's two photo actions:
 * requestCameraPermission guards takePhoto and requestStoragePermission guards pickFromGallery.
 * Each one calls its action at once when all of its permissions are held, or asks the system with
 * its own request code. The activity must forward its permission results to
 * onRequestPermissionsResult, which runs the matching action only when everything was granted.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class InputUserPermissions {
    private static final int CAMERA_REQUEST_CODE = 7;
    /**
     * Taking a photo needs write access to external storage as well as the camera, and both must
     * be granted before takePhoto runs.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int STORAGE_REQUEST_CODE = 8;
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private InputUserPermissions() {
    }

    static void onRequestPermissionsResult(InputUserActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                if (target.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M ||
                        PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
                    // A refusal, or an older target that still lacks the permissions, ends here
                    // with no callback to the activity.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.takePhoto();
                    }
                }

                break;

            case STORAGE_REQUEST_CODE:
                if (target.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M ||
                        PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.pickFromGallery();
                    }
                }
                break;
        }
    }

    static void requestCameraPermission(InputUserActivity target) {

        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.takePhoto();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }

    static void requestStoragePermission(InputUserActivity target) {

        String[] permissions = STORAGE_PERMISSIONS;
        if (PermissionUtils.hasSelfPermissions(target, permissions)) {
            target.pickFromGallery();
        } else {
            ActivityCompat.requestPermissions(target, permissions, STORAGE_REQUEST_CODE);
        }
    }
}
