// Stand-in for com.google.android.cameraview.CameraView (Google's CameraView sample library, never
// published to a registry). No camera can be had here: it is a plain view that keeps its facing;
// start() opens nothing and takePicture() takes no picture, so no Callback is ever called.
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {
    private int facing;

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallback(Callback callback) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void takePicture() {
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }
}
