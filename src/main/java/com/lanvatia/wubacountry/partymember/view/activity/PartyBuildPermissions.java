/*
 * Gates the camera scan of PartyBuildMainWebActivity behind both the CAMERA and RECORD_AUDIO
 * permissions. requestPermissions starts the scan at once when both are already held and otherwise
 * asks the system for them. The scan starts after a prompt only once the activity hands the result
 * to handlePermissionResult with the same request code. That method either starts the scan or
 * reports a denial, told apart as never-ask-again or a plain denial.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PartyBuildPermissions {
    /**
     * Request code 0 is what handlePermissionResult matches; results carrying any other code are
     * ignored there.
     */
    private static final int REQUEST_CODE = 0;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private PartyBuildPermissions() {
    }


    static void requestPermissions(PartyBuildMainWebActivity activity) {
        //先判断有没有权限
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.startCameraScan();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void handlePermissionResult(PartyBuildMainWebActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // For apps targeting below API 23 the grant array is not relied on; the live
            // permission state decides, and a missing permission counts as a plain denial.
            if (activity.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
                activity.onPermissionDenied();
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.startCameraScan();
            } else {
                // 扫描功能申请权限被拒绝
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                    activity.onPermissionNeverAskAgain();
                } else {
                    activity.onPermissionDenied();
                }
            }
        }
    }
}
