/*
 * Camera gate for the scan screen: requestScan goes straight to permissionChecked or asks the
 * system. onPermissionResult turns the answer for its own request code into one of three
 * TwoCodeActivity callbacks and ignores other request codes.
 */
package com.lanvatia.commlib.common.view.activity;

import androidx.core.app.ActivityCompat;
import permissions.dispatcher.PermissionUtils;

/**
 * Checks camera permission before TwoCodeActivity.permissionChecked, asking for it under request code 16.
 */
final class TwoCodePermissions {
    private static final String[] permissions = {"android.permission.CAMERA"};
    private static final int requestCode = 16;

    private TwoCodePermissions() {
    }

    static void requestScan(TwoCodeActivity context) {
        if (PermissionUtils.hasSelfPermissions(context, permissions)) {
            context.permissionChecked();
        } else {
            ActivityCompat.requestPermissions(context, permissions, requestCode);
        }
    }

    static void onPermissionResult(TwoCodeActivity context, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case TwoCodePermissions.requestCode:
                // For targets below API 23, the held permission is checked directly, and a missing
                // one counts as a plain denial.
                if (context.getApplicationInfo().targetSdkVersion < 23) {
                    if (!PermissionUtils.hasSelfPermissions(context, permissions)) {
                        context.onCameraDenied();
                        return;
                    }
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    context.permissionChecked();
                    return;
                }
                // After a denial, Android reports no rationale when the user chose not to be asked
                // again, and that case goes to onCameraNeverAskAgain instead of onCameraDenied.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(context, permissions)) {
                    context.onCameraNeverAskAgain();
                } else {
                    context.onCameraDenied();
                }
                break;
        }
    }
}
