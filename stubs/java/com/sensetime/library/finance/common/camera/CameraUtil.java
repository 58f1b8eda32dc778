// Stand-in for the SenseTime liveness SDK (proprietary, on no registry; its camera and native
// detector cannot be had here).
// No camera is opened, so no frame is delivered; the orientation is the front camera's, 0 without one.
package com.sensetime.library.finance.common.camera;

import android.hardware.Camera;

public enum CameraUtil {
    INSTANCE;

    public void setPreviewView(CameraPreviewView view) {
    }

    public void setOnCameraListener(OnCameraListener listener) {
    }

    public int getCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return info.orientation;
            }
        }
        return 0;
    }
}
