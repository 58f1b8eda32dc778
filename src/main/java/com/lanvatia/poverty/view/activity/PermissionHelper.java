/*
 * Gates the photo actions of PoorPageOneActivity behind runtime permissions. Each request method
 * first checks whether the storage or camera permissions are already held and, if so, calls
 * pickFromAlbum or takePhoto at once. Otherwise it asks the system for them under request code 0
 * or 1. The activity passes that code and the grant results back into handlePermissionResult,
 * which runs the matching action only when the grant succeeded. The shared request codes are what
 * link a request to its result.
 */
package com.lanvatia.poverty.view.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {
    private final static int STORAGE_REQUEST_CODE=0;
    private final static int CAMERA_REQUEST_CODE=1;
    /**
     * Album access asks for both read and write storage, and both have to be granted for the album
     * to open.
     */
    private final static String[] STORAGE_PERMISSIONS={Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final static String[] CAMERA_PERMISSIONS={Manifest.permission.CAMERA};

    private PermissionHelper(){

    }

    static void handlePermissionResult(PoorPageOneActivity activity, int requestCode, int[] grantResults){
        switch (requestCode) {
            // With targetSdkVersion 23 or higher, the grant array alone decides. For lower targets
            // the permissions are also re-checked on the activity itself. verifyPermissions
            // requires every entry in grantResults to be granted.
            case STORAGE_REQUEST_CODE:if (activity.getApplicationInfo().targetSdkVersion>=23|| PermissionUtils.hasSelfPermissions(activity,STORAGE_PERMISSIONS)) {
                                        if(PermissionUtils.verifyPermissions(grantResults))
                                            activity.pickFromAlbum();
                                        }
                                    break;

            case CAMERA_REQUEST_CODE:if (activity.getApplicationInfo().targetSdkVersion>=23|| PermissionUtils.hasSelfPermissions(activity,CAMERA_PERMISSIONS)) {
                                        if(PermissionUtils.verifyPermissions(grantResults))
                                           activity.takePhoto();          //从相机选照片

                                        }
                                    break;
        }
    }

    //从相册选照片
    static void requestStoragePermission(PoorPageOneActivity activity) {

        // When the permissions are already held, no system dialog appears and the action runs
        // synchronously.
        if(PermissionUtils.hasSelfPermissions(activity,STORAGE_PERMISSIONS)){
            activity.pickFromAlbum();          //从相册选照片
            return;
        }
        ActivityCompat.requestPermissions(
                activity,
                STORAGE_PERMISSIONS,
                STORAGE_REQUEST_CODE);
    }

    //从相机选照片
    static void requestCameraPermission(PoorPageOneActivity activity) {
        if(PermissionUtils.hasSelfPermissions(activity,CAMERA_PERMISSIONS)){
            activity.takePhoto();          //从相机选照片
            return;
        }
        // The answer comes back through the activity's permission callback with
        // CAMERA_REQUEST_CODE, which handlePermissionResult maps to takePhoto.
        ActivityCompat.requestPermissions(
                activity,
                CAMERA_PERMISSIONS,
                CAMERA_REQUEST_CODE);
    }
}
