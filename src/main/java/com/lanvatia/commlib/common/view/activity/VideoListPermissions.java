/*
 * Gates opening the video upload screen on camera and audio permissions. requestPermission calls
 * VideoListActivity.openPutVideo when both are held, and otherwise asks under request code 15.
 * onPermissionResult opens the screen only when every permission in that request is granted.
 */
package com.lanvatia.commlib.common.view.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class VideoListPermissions {

    private VideoListPermissions() {
    }

    private static final String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private static final int requestCode = 15;


    static void onPermissionResult(VideoListActivity context, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case VideoListPermissions.requestCode:
                // Apps targeting below API 23 have their held permissions rechecked instead; a
                // missing one, or any denial, ends with no callback.
                if (context.getApplicationInfo().targetSdkVersion < 23) {
                    if (!PermissionUtils.hasSelfPermissions(context, permissions)) {
                        return;
                    }
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    context.openPutVideo();
                    return;
                }
                break;
        }

    }

    static void requestPermission(VideoListActivity context) {
        if (PermissionUtils.hasSelfPermissions(context, permissions)) {
            context.openPutVideo();
        } else {
            ActivityCompat.requestPermissions(context, permissions, requestCode);
        }
    }

}
