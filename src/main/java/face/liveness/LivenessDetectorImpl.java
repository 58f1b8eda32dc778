/*
 * Runs liveness checks through a LivenessControl dialog, from a single lazily created instance.
 * init records the difficulty in the static mode field and hands the JPEG quality to
 * LivenessControl. startLivenessAsync drops calls that arrive within one second of the last
 * accepted start, then shows a centered dialog on the main thread that reports to the caller's
 * callback. startLivenessSync builds the dialog from a worker task and blocks the caller on a
 * monitor until the callback delivers frames.
 */
package face.liveness;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;

import app.resources.AppUtil;
import app.resources.FileLogger;
import app.liveness.CommonDialog;
import app.liveness.LivenessControl;

final public class LivenessDetectorImpl implements LivenessDetector {
    /**
     * Overwritten on every create call, even when the instance already exists.
     */
    public static Context appContext;
    public static int mode = 0;
    private static LivenessDetectorImpl instance;
    /**
     * Millis of the last accepted async start; starting at 0 lets the first call through.
     */
    private long lastStartTime = 0;
    private String tag = "FaceLib";

    private LivenessDetectorImpl(Context context) {
    }

    /**
     * @param context App context
     * @return Instance of {@link LivenessDetectorImpl} class
     * */
    public static LivenessDetectorImpl create(Context context) {
        appContext = context;

        if (instance == null)
            instance = new LivenessDetectorImpl(context);

        return instance;
    }

    @Override
    public void init(int defaultDifficulty, int imageJpegQuality) {
        AppUtil.logWrite(Log.INFO, tag, "initLiveness start");
        mode = defaultDifficulty;
        LivenessControl.setJpegQuality(imageJpegQuality);
        AppUtil.logWrite(Log.INFO, tag, "initLiveness end");
    }

    @Override
    public void startLivenessAsync(Context context, String startingAction, Callback<Frame[]> callback) {
        AppUtil.logWrite(Log.INFO, tag, "startLivenessAsync start");

        // ignore repeated starts within one second
        long now = System.currentTimeMillis();
        // A call exactly 1000 ms after the last accepted start is dropped, while one at 1001 ms
        // runs; dropped calls leave lastStartTime alone and never reach the callback.
        if (now - lastStartTime <= 1000) {
            return;
        }
        lastStartTime = now;

        AppUtil.ThreadUtil.postToMain(context, new Runnable() {
            @Override
            public void run() {
                CommonDialog dialog = new LivenessControl(context, startingAction, callback);
                dialog.setGravity2(Gravity.CENTER);
                dialog.show();
            }
        });

        AppUtil.logWrite(Log.INFO, tag, "startLivenessAsync end");
    }

    /**
     * Unlike init, which only records the difficulty in mode, this forwards it to LivenessControl.
     */
    public void setMode(int difficulty) {
        LivenessControl.setDifficulty(difficulty);
    }

    // Blocks the calling thread until the dialog reports its result
    public Frame[] startLivenessSync(Context context, String startingAction) {
        // One-element arrays let the anonymous callback write results, since captured locals must
        // be effectively final.
        Object lock = new Object();
        Frame[][] holder = new Frame[1][];
        // Tested in a loop so that a result arriving before wait, or a spurious wakeup, cannot
        // stall or release the caller early.
        boolean[] done = new boolean[1];

        AppUtil.ThreadUtil.postToWorker(new Runnable() {
            @Override
            public void run() {
                CommonDialog dialog = new LivenessControl(
                        context, startingAction, new Callback<LivenessDetector.Frame[]>() {
                    @Override
                    public void onResult(final int status, final Frame[] frames) {
                        // Only the frames are kept; the status does not reach the caller.
                        holder[0] = frames;
                        synchronized (lock) {
                            done[0] = true;
                            lock.notify();
                        }
                    }
                });
                dialog.setGravity2(Gravity.CENTER);
                dialog.show();
            }
        });

        synchronized (lock) {
            try {
                // If interrupted, the trace is printed, the interrupt status is set again and
                // holder[0] is returned as it stands, possibly null.
                while (!done[0]) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        return holder[0];
    }

    @Override
    public void setDebug(boolean debugEnabled) {
        FileLogger.enabled = debugEnabled;
    }
}
