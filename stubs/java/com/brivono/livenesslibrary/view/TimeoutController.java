// Stand-in for the Brivono liveness UI library (proprietary, on no registry).
// Counts the ring down over ten seconds and calls the callback when it runs out.
package com.brivono.livenesslibrary.view;

import android.os.Handler;
import android.os.Looper;

public class TimeoutController {
    public interface TimeoutCallback {
        void onTimeout();
    }

    private static final long TOTAL_MS = 10000;
    private static final long STEP_MS = 100;
    private final CircleTimeView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimeoutCallback callback;
    private long left = TOTAL_MS;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left -= STEP_MS;
            show();
            if (left > 0) {
                handler.postDelayed(this, STEP_MS);
            } else if (callback != null) {
                callback.onTimeout();
            }
        }
    };

    public TimeoutController(CircleTimeView view) {
        this.view = view;
    }

    public void setCallback(TimeoutCallback callback) {
        this.callback = callback;
    }

    public void start() {
        stop();
        left = TOTAL_MS;
        show();
        handler.postDelayed(tick, STEP_MS);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void reset() {
        stop();
        left = TOTAL_MS;
        show();
    }

    private void show() {
        view.value = view.totalValue * left / TOTAL_MS;
        view.refresh();
    }
}
