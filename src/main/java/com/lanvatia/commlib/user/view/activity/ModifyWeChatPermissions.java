/*
 * Guards the camera and gallery actions of ModifyWeChatActivity behind Android runtime
 * permissions. Each request method runs the action at once when every permission in its group is
 * already held. Otherwise it asks the system with a fixed request code. The activity then has to
 * hand the system result to onPermissionResult, which matches that code back to the same group and
 * either runs the action or reports a plain denial or a never-ask-again denial.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Permission request dispatcher for ModifyWeChatActivity.
 */
final class ModifyWeChatPermissions {

    /**
     * Request code that ties a camera result back to PERMISSION_CAMERA; it must stay different
     * from REQUEST_STORAGE, or results would be routed to the wrong action.
     */
    private static final int REQUEST_CAMERA = 12;

    private static final String[] PERMISSION_CAMERA = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ModifyWeChatPermissions() {
    }

    static void onPermissionResult(ModifyWeChatActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // For apps targeting below API 23 the grant array is not relied on; the permission
                // state is read directly, and a missing permission counts as a denial.
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
                    target.onCameraPermissionDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.captureImage();
                } else {
                    // After a denial, having no rationale to show means the user has blocked
                    // further prompts, so the never-ask-again callback is used instead of the
                    // plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
                        target.onCameraPermissionNeverAskAgain();
                    } else {
                        target.onCameraPermissionDenied();
                    }
                }
                break;
            case REQUEST_STORAGE:
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)) {
                    target.onGalleryPermissionDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickImageFromGallery();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE)) {
                        target.onGalleryPermissionNeverAskAgain();
                    } else {
                        target.onGalleryPermissionDenied();
                    }
                }
                break;
        }
    }

    private static final int REQUEST_STORAGE = 13;

    private static final String[] PERMISSION_STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestStoragePermission(ModifyWeChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)) {
            target.pickImageFromGallery();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
        }
    }

    static void requestCameraPermission(ModifyWeChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
            target.captureImage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
        }
    }


}
