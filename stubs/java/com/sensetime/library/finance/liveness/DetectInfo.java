// Stand-in for the SenseTime liveness SDK (proprietary, on no registry; its camera and native
// detector cannot be had here).
// With no detector no face is ever found.
package com.sensetime.library.finance.liveness;

public class DetectInfo {
    public enum FaceState { NORMAL, MISSED, OUT_OF_BOUND, UNKNOWN }

    public enum FaceDistance { NORMAL, CLOSE, FAR }

    public FaceState getFaceState() {
        return FaceState.MISSED;
    }

    public FaceDistance getFaceDistance() {
        return FaceDistance.NORMAL;
    }

    public boolean isPass() {
        return false;
    }
}
