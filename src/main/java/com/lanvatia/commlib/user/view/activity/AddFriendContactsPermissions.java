/*
 * Bridges AddFriendActivity to the Android runtime-permission flow for reading contacts.
 * requestContactsPermission either calls onReadContactsGranted at once or asks the system. The
 * activity must pass its own permission-result arguments to onRequestPermissionsResult here, which
 * turns the answer into one of three activity callbacks.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AddFriendContactsPermissions {
    /**
     * Tags the system request so its result can be recognised; results with any other code fall
     * through the switch untouched.
     */
    private static final int CONTACTS_REQUEST_CODE = 11;
    private static final String[] CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS};

    private AddFriendContactsPermissions() {
    }

    static void onRequestPermissionsResult(AddFriendActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case CONTACTS_REQUEST_CODE:
                // Success needs every entry in grantResults granted. A refusal whose rationale the
                // platform would no longer show calls onReadContactsDenied. Any other refusal, or
                // an older target still lacking the permission, calls onReadContactsUnavailable.
                if (target.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M ||
                        PermissionUtils.hasSelfPermissions(target, CONTACTS_PERMISSIONS)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.onReadContactsGranted();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CONTACTS_PERMISSIONS)) {
                        target.onReadContactsDenied();
                    } else {
                        target.onReadContactsUnavailable();
                    }
                } else {
                    target.onReadContactsUnavailable();
                }

                break;
        }
    }

    static void requestContactsPermission(AddFriendActivity target) {

        if (PermissionUtils.hasSelfPermissions(target, CONTACTS_PERMISSIONS)) {
            target.onReadContactsGranted();
        } else {
            ActivityCompat.requestPermissions(target, CONTACTS_PERMISSIONS, CONTACTS_REQUEST_CODE);
        }
    }

}
