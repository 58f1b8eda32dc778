// Stand-in for the SenseTime liveness SDK (proprietary, on no registry; its camera and native
// detector cannot be had here).
// The device SDK is not here, so it accepts no licence: init and prepare always refuse.
package com.sensetime.library.finance.liveness;

import android.content.Context;

import com.sensetime.library.finance.common.type.PixelFormat;
import com.sensetime.library.finance.common.type.Size;
import com.sensetime.library.finance.liveness.type.BoundInfo;

import java.util.List;

public class MotionLivenessApi {
    private static final MotionLivenessApi instance = new MotionLivenessApi();

    public static MotionLivenessApi getInstance() {
        return instance;
    }

    public static LivenessCode init(Context context, String licensePath, String modelPath) {
        return LivenessCode.ERROR_CHECK_LICENSE_FAIL;
    }

    public LivenessCode prepare(int difficulty) {
        return LivenessCode.ERROR_CHECK_LICENSE_FAIL;
    }

    public DetectInfo detect(byte[] image, PixelFormat format, Size imageSize, Size previewSize, int orientation, BoundInfo bound) {
        return new DetectInfo();
    }

    public boolean setMotion(int motion) {
        return false;
    }

    public void stopDetect(boolean keepImages, boolean passed) {
    }

    public List<byte[]> getLastDetectImages() {
        return null;
    }

    public void release() {
    }
}
