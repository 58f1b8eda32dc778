// Stand-in for the SenseTime liveness SDK (proprietary, on no registry; its camera and native
// detector cannot be had here).
package com.sensetime.library.finance.common.type;

public enum PixelFormat {
    NV21
}
