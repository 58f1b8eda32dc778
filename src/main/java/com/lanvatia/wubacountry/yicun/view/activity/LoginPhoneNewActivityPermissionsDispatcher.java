package com.lanvatia.wubacountry.yicun.view.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * The PermissionsDispatcher class of LoginPhoneNewActivity (generated in the original build), by hand.
 */
final class LoginPhoneNewActivityPermissionsDispatcher {
    private static final int REQUEST_REGISTERSMSRECEIVER = 0;
    private static final String[] PERMISSION_REGISTERSMSRECEIVER = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};

    private LoginPhoneNewActivityPermissionsDispatcher() {
    }

    static void registerSmsReceiverWithPermissionCheck(LoginPhoneNewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REGISTERSMSRECEIVER)) {
            target.registerSmsReceiver();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REGISTERSMSRECEIVER, REQUEST_REGISTERSMSRECEIVER);
        }
    }

    static void onRequestPermissionsResult(LoginPhoneNewActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_REGISTERSMSRECEIVER) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.registerSmsReceiver();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REGISTERSMSRECEIVER)) {
                target.onSmsPermissionDenied();
            } else {
                target.onSmsPermissionGranted();
            }
        }
    }
}
