/*
 * Declares the liveness-check contract: set difficulty and JPEG quality, toggle debug output, then
 * start a check that reports an int status and an array of frames, each holding raw bytes, to a
 * callback.
 */
package face.liveness;

import android.content.Context;

public interface LivenessDetector {

    int STATUS_INVALID = -1;
    int STATUS_OK = 0;
    int STATUS_FACE_FOUND = 2;
    int STATUS_TIMEOUT = 3;

    String
            BLINK_ACTION = "BLINK",
            NOD_ACTION = "NOD",
            MOUTH_ACTION = "MOUTH",
            YAW_ACTION = "YAW";

    void init(int difficulty, int jpegQuality);
    void setDebug(boolean debugEnabled);
    void startLivenessAsync(Context context, String startingAction, Callback<Frame[]> callback);

    interface Callback<T> {
        void onResult(int status, T result);
    }

    class Frame {
        public byte[] data;
    }
}
