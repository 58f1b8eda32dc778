// Stand-in for the SenseTime liveness SDK (proprietary, on no registry; its camera and native
// detector cannot be had here).
// The preview area; no camera draws into it.
package com.sensetime.library.finance.common.camera;

import android.content.Context;
import android.view.View;

public class CameraPreviewView extends View {
    public CameraPreviewView(Context context) {
        super(context);
    }
}
