// Stand-in for the SenseTime liveness SDK (proprietary, on no registry; its camera and native
// detector cannot be had here).
package com.sensetime.library.finance.common.camera;

public enum CameraError {
}
