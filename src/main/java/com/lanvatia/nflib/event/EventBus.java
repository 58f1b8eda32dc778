package com.lanvatia.nflib.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide messages by number (10020 logged in, 10044 city changed, ...): a screen registers a
 * Handler.Callback for the numbers it handles and gets each one posted, on the main thread.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object[]> receivers = new ArrayList<>();

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void register(Handler.Callback callback, int... what) {
        unregister(callback);
        receivers.add(new Object[]{callback, what});
    }

    public synchronized void unregister(Handler.Callback callback) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i)[0] == callback) receivers.remove(i);
        }
    }

    public void post(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Object[] receiver : snapshot()) {
                    for (int code : (int[]) receiver[1]) {
                        if (code == what) ((Handler.Callback) receiver[0]).handleMessage(Message.obtain(null, what));
                    }
                }
            }
        });
    }

    private synchronized List<Object[]> snapshot() {
        return new ArrayList<>(receivers);
    }
}
