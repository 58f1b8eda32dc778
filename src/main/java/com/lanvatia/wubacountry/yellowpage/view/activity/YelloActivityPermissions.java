package com.lanvatia.wubacountry.yellowpage.view.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Checks the location permissions before YelloActivity.requestLocation, asking for them under
 * request code 17.
 */
final class YelloActivityPermissions {
    private static final String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static final int requestCode = 17;

    private YelloActivityPermissions() {
    }

    static void requestLocationWithPermissionCheck(YelloActivity context) {
        if (PermissionUtils.hasSelfPermissions(context, PERMISSIONS)) {
            context.requestLocation();
        } else {
            ActivityCompat.requestPermissions(context, PERMISSIONS, requestCode);
        }
    }

    static void onRequestPermissionsResult(YelloActivity context, int requestCode, int[] grantResults) {
        if (requestCode != YelloActivityPermissions.requestCode) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            context.requestLocation();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(context, PERMISSIONS)) {
            context.onLocationPermissionDenied();
        }
    }
}
