/*
 * Keeps one process-wide detector, created on the first getInstance call; every call still
 * overwrites the static context with its argument.
 */
package face.liveness;

import android.content.Context;

/**
 * @file: LivenessFactory.java
 * @brief: Factory of detector
 * */
public class LivenessFactory {
    public static Context context;
    static LivenessDetector detector;

    public static LivenessDetector getInstance(Context context) {
        LivenessFactory.context = context;
        if (detector == null)
            detector = LivenessDetectorImpl.create(context);

        return detector;
    }
}
