// Stand-in for the SenseTime liveness SDK (proprietary, on no registry; its camera and native
// detector cannot be had here).
// The circle the face must stay in.
package com.sensetime.library.finance.liveness.type;

public class BoundInfo {
    public BoundInfo(int x, int y, int radius) {
    }
}
