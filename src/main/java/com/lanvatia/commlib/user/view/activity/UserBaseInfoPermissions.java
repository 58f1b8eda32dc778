/*
 * Gates UserBaseInfoActivity's photo and gallery actions, each tagged with an action id, behind
 * Android runtime permissions. When the permissions are already held the action runs at once.
 * Otherwise a callback holding the activity weakly and the action id is kept in a static slot, and
 * the system is asked with a request code. onPermissionResult, fed the system result by the
 * activity, runs the stored callback on success or reports a denial, then empties the slot.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class UserBaseInfoPermissions {

    private static final int CAMERA_REQUEST_CODE = 9;
    private static final int STORAGE_REQUEST_CODE = 10;

    /**
     * Camera capture also asks for external storage write access; both must be granted before
     * takePhoto runs.
     */
    private static final String[] CAMERA_PERMISSIONS = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] STORAGE_PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Static slots holding the one outstanding request of each kind; a new request replaces any
     * callback still waiting, so only the latest action id is carried out.
     */
    private static GrantableRequest pendingCameraCallback;
    private static GrantableRequest pendingStorageCallback;

    private UserBaseInfoPermissions() {
    }

    static void onPermissionResult(UserBaseInfoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // Below API 23 the grant array is not relied on; the current permission state
                // decides, and a missing permission is reported as denied.
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
                    target.onCameraPermissionDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The slot can be empty, so grant is guarded; grant itself does nothing if the
                    // activity has already been collected.
                    if (pendingCameraCallback != null) {
                        pendingCameraCallback.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                        target.onCameraPermissionNeverAskAgain();
                    } else {
                        target.onCameraPermissionDenied();
                    }
                }
                // Cleared after a handled result so a later, unrelated result cannot replay this
                // action.
                pendingCameraCallback = null;
                break;
            case STORAGE_REQUEST_CODE:
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
                    target.onStoragePermissionDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingStorageCallback != null) {
                        pendingStorageCallback.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                        target.onStoragePermissionNeverAskAgain();
                    } else {
                        target.onStoragePermissionDenied();
                    }
                }
                pendingStorageCallback = null;
                break;
            default:
                break;
        }
    }

    static void withStoragePermission(UserBaseInfoActivity target, int actionId) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.pickFromGallery(actionId);
        } else {
            // The callback is stored before the request goes out because the result arrives later
            // through onPermissionResult.
            pendingStorageCallback = new StoragePermissionCallback(target, actionId);
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
        }
    }

    static void withCameraPermission(UserBaseInfoActivity target, int actionId) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.takePhoto(actionId);
        } else {
            pendingCameraCallback = new CameraPermissionCallback(target, actionId);
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }

    private static final class StoragePermissionCallback implements GrantableRequest {
        /**
         * Weak reference so a pending request does not keep a finished activity alive; each method
         * returns quietly once the activity has been collected.
         */
        private final WeakReference<UserBaseInfoActivity> activityRef;
        private final int actionId;

        private StoragePermissionCallback(UserBaseInfoActivity target, int actionId) {
            this.activityRef = new WeakReference<>(target);
            this.actionId = actionId;
        }

        @Override
        public void grant() {
            UserBaseInfoActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.pickFromGallery(actionId);
        }

        @Override
        public void cancel() {
            UserBaseInfoActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.onStoragePermissionDenied();
        }

        @Override
        public void proceed() {
            UserBaseInfoActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            // Repeats the original system request with the same code, so its result goes through
            // onPermissionResult again.
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
        }
    }

    private static final class CameraPermissionCallback implements GrantableRequest {
        private final WeakReference<UserBaseInfoActivity> activityRef;
        private final int actionId;

        private CameraPermissionCallback(UserBaseInfoActivity target, int actionId) {
            this.activityRef = new WeakReference<>(target);
            this.actionId = actionId;
        }

        @Override
        public void grant() {
            UserBaseInfoActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            // Runs with the action id captured when the request was made, for example the id
            // passed to withCameraPermission.
            target.takePhoto(actionId);
        }

        @Override
        public void cancel() {
            UserBaseInfoActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.onCameraPermissionDenied();
        }

        @Override
        public void proceed() {
            UserBaseInfoActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }
}
