// Stand-in for the SenseTime liveness SDK (proprietary, on no registry; its camera and native
// detector cannot be had here).
package com.sensetime.library.finance.common.type;

public class Size {
    public Size(int width, int height) {
    }
}
