/*
 * Runs the fine-location runtime-permission flow for FootPrintActivity. requestLocationPermission
 * calls startRecord directly when the permission is held, and otherwise requests it under code 17.
 * onLocationPermissionResult handles only that code and calls startRecord on a grant. Every kind
 * of refusal goes to onLocationPermissionDenied, with no separate never-ask-again path.
 */
package com.lanvatia.commlib.common.view.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

final class LocationPermissionHelper {
    private static final int locationRequestCode = 17;
    private static final String[] locationPermissions = new String[]{


            Manifest.permission.ACCESS_FINE_LOCATION


    };

    private LocationPermissionHelper() {
    }

    static void onLocationPermissionResult(FootPrintActivity target, int requestCode, int[] grantResults) {
        if (requestCode == locationRequestCode) {
            // Targets below API 23 have no reliable grant results, so the real permission state
            // decides the result here.
            if (target.getApplicationInfo().targetSdkVersion < 23 && !permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, locationPermissions)) {
                target.onLocationPermissionDenied();
                return;
            }

            if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                target.startRecord();
            } else {
                // A refusal with "don't ask again" also lands here, so the activity cannot tell
                // the two cases apart.
                target.onLocationPermissionDenied();
            }

        }
    }

    static void requestLocationPermission(FootPrintActivity target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, locationPermissions)) {
            target.startRecord();
        } else {
            ActivityCompat.requestPermissions(target, locationPermissions, locationRequestCode);
        }
    }
}
