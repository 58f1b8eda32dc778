package com.luck.picture.lib.camare;

import android.app.Activity;

/**
 * Stand-in for the video-recording screen of the picture-selector fork the app used (package
 * "camare"), which no registry serves; a camera can't be had here, so nothing is recorded.
 */
public class TakeCamareActivity {

    public static void toTakeCamareActivity(Activity activity, int requestCode, String dir) {
    }
}
