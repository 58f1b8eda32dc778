/*
 * Gates video capture on camera and audio permissions. requestPermission calls
 * PutVideoActivity.takeVideo at once when both are held, and otherwise asks for them under request
 * code 19. onPermissionResult calls takeVideo only if that request returns all grants.
 */
package com.lanvatia.commlib.common.view.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PutVideoPermissions {

    private PutVideoPermissions() {
    }

    private static final String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private static final int requestCode = 19;

    static void onPermissionResult(PutVideoActivity context, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PutVideoPermissions.requestCode:
                // When targeting below API 23, the held permissions are rechecked directly and the
                // method returns with no action if any is missing; a denial otherwise also does
                // nothing.
                if (context.getApplicationInfo().targetSdkVersion < 23) {
                    if (!PermissionUtils.hasSelfPermissions(context, permissions)) {
                        return;
                    }
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    context.takeVideo();
                    return;
                }
                break;
        }
    }

    static void requestPermission(PutVideoActivity context) {
        if (PermissionUtils.hasSelfPermissions(context, permissions)) {
            context.takeVideo();
        } else {
            ActivityCompat.requestPermissions(context, permissions, requestCode);
        }
    }
}
