/*
 * Guards LoginThirdBindActivity's SMS receiver behind READ_SMS and RECEIVE_SMS.
 * requestSmsPermission registers the receiver at once when both are held, or asks the system. The
 * activity's forwarded result then picks registerSmsReceiver, showSmsRationale or
 * onSmsPermissionDenied.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoginSmsPermissions {
    private static final int SMS_REQUEST_CODE = 6;
    private static final String[] SMS_PERMISSIONS = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};

    private LoginSmsPermissions() {
    }

    static void onRequestPermissionsResult(LoginThirdBindActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case SMS_REQUEST_CODE:
                if (target.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M ||
                        PermissionUtils.hasSelfPermissions(target, SMS_PERMISSIONS)) {
                    // Both permissions must be granted. A refusal whose rationale the platform
                    // would no longer show calls showSmsRationale. Any other refusal, or an older
                    // target still lacking them, calls onSmsPermissionDenied.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.registerSmsReceiver();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, SMS_PERMISSIONS)) {
                        target.showSmsRationale();
                    } else {
                        target.onSmsPermissionDenied();
                    }
                } else {
                    target.onSmsPermissionDenied();
                }

                break;
        }
    }

    static void requestSmsPermission(LoginThirdBindActivity target) {

        if (PermissionUtils.hasSelfPermissions(target, SMS_PERMISSIONS)) {
            target.registerSmsReceiver();
        } else {
            ActivityCompat.requestPermissions(target, SMS_PERMISSIONS, SMS_REQUEST_CODE);
        }
    }

}
