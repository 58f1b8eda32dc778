/*
 * Gates the fragment's scanner behind camera and audio permissions. checkScanPermission opens the
 * scanner directly when both are held and requests them otherwise. handlePermissionResult, called
 * from the fragment's onRequestPermissionsResult, opens the scanner once that request is granted.
 */
package com.lanvatia.wubacountry.home.index;

import android.Manifest;
import android.os.Build;

final class ScanPermissionHelper {

    /**
     * This request code ties the result back to the request; results with any other code are
     * ignored.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 2;
    private static final String[] CAMERA_PERMISSIONS = new String[]{
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    };

    private ScanPermissionHelper() {
    }

    static void checkScanPermission(final IndexFragment fragment) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_PERMISSIONS)) {
            fragment.openScanner();
            return;
        }
        fragment.requestPermissions(CAMERA_PERMISSIONS, PERMISSION_REQUEST_CAMERA);
    }

    static void handlePermissionResult(final IndexFragment fragment, final int requestCode, final int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CAMERA) {
            return;
        }
        // For apps targeting below Android 6.0, the permissions actually held are checked, and the
        // scanner stays closed when they are missing.
        if (fragment.getActivity().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
            && !permissions.dispatcher.PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_PERMISSIONS)) {
            return;
        }
        // The scanner opens only when verifyPermissions accepts the grant results.
        if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
            fragment.openScanner();
        }
    }
}
