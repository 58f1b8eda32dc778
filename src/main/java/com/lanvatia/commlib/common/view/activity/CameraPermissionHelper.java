/*
 * Runs the camera and microphone runtime-permission flow for DiscoverMoreServiceActivity.
 * requestCameraPermission opens the camera at once when both permissions are already held, and
 * otherwise asks the system under request code 18. The activity must forward its permission result
 * to onCameraPermissionResult. That method ignores other codes and ends in openCamera,
 * onCameraPermissionDenied or onCameraPermissionNeverAskAgain.
 */
package com.lanvatia.commlib.common.view.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

final class CameraPermissionHelper {
    private static final int cameraRequestCode = 18;
    /**
     * Both entries must be granted together, because every check below tests the whole array.
     */
    private static final String[] cameraPermissions = new String[]{


            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,

    };

    private CameraPermissionHelper() {
    }

    static void onCameraPermissionResult(DiscoverMoreServiceActivity target, int requestCode, int[] grantResults) {
        if (requestCode == cameraRequestCode) {
            // Apps targeting below API 23 do not get real runtime grant results, so the actual
            // permission state is checked again and treated as a denial if it is missing.
            if (target.getApplicationInfo().targetSdkVersion < 23 && !permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
                target.onCameraPermissionDenied();
                return;
            }

            if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                target.openCamera();
            } else {
                // A rationale still being allowed means the user can be asked again, so this
                // counts as a plain denial. Otherwise the denial is reported as never-ask-again.
                if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                    target.onCameraPermissionDenied();
                } else {

                    target.onCameraPermissionNeverAskAgain();
                }
            }

        }
    }

    static void requestCameraPermission(DiscoverMoreServiceActivity target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, cameraPermissions, cameraRequestCode);
        }
    }
}
