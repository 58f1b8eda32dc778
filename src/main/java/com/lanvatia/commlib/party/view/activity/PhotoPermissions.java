package com.lanvatia.commlib.party.view.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Permission dispatcher for PartyInfoModifyActivity's photo actions: runs the action when its
 * permissions are held, else asks for them.
 */
final class PhotoPermissions {

    private static final int CAMERA_REQUEST_CODE = 11;
    private static final int STORAGE_REQUEST_CODE = 12;

    private static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PhotoPermissions() {
    }

    static void takePhotoWithPermission(PartyInfoModifyActivity target, int resultCameraCode) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.takePhoto(resultCameraCode);
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }

    static void pickImageWithPermission(PartyInfoModifyActivity target, int resultGalleryCode) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.pickImageFromGallery(resultGalleryCode);
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
        }
    }
}
