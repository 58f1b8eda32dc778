/*
 * Checks fine and coarse location access for ClockMainActivity and either calls its
 * showLocationWithPermission right away or asks the system under code 20, then interprets the
 * answer that the activity forwards back to handleLocationPermissionResult.
 */
package com.lanvatia.commlib.signclock.view.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ClockMainLocationPermission {
    private static final int REQUEST_CODE = 20;
    private static final String[] PERMISSIONS = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    private ClockMainLocationPermission() {
    }

    static void requestLocationPermission(ClockMainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.showLocationWithPermission();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void handleLocationPermissionResult(ClockMainActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        // Results are acted on when the app targets API 23 or later, or otherwise only if both
        // permissions are held. A refusal reaches onLocationPermissionDenied only once the system
        // would no longer show a rationale; otherwise nothing is called.
        if (activity.getApplicationInfo().targetSdkVersion >= 23 || PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.showLocationWithPermission();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                activity.onLocationPermissionDenied();
            }
        }
    }
}
