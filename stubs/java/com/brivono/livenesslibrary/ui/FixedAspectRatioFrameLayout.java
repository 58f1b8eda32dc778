// Stand-in for the Brivono liveness UI library (proprietary, on no registry).
// A frame for the camera preview.
package com.brivono.livenesslibrary.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class FixedAspectRatioFrameLayout extends FrameLayout {
    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }
}
