package com.lanvatia.commlib.signclock.view.activity;

import androidx.core.app.ActivityCompat;

import g.a.h;

final class ClockMainLocationPermission {
    /**
     * 20 differs from the request codes of the other permission helpers (21 and 22), so each
     * result handler acts only on its own request.
     */
    private static final int REQUEST_CODE = 20;
    private static final String[] PERMISSIONS = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    private ClockMainLocationPermission() {
    }

    static void requestLocationPermission(ClockMainActivity activity) {
        if (h.d(activity, PERMISSIONS)) {
            activity.showLocationWithPermission();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void handleLocationPermissionResult(ClockMainActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        // If none of the branches below match, neither callback runs.
        if (h.a(activity) >= 23 || h.d(activity, PERMISSIONS)) {
            if (h.g(grantResults)) {
                activity.showLocationWithPermission();
            } else if (!h.f(activity, PERMISSIONS)) {
                activity.onLocationPermissionDenied();
            }
        }
    }
}
