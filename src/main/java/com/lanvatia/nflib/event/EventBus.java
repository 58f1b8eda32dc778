package com.lanvatia.nflib.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's message bus by message number (what): a screen registers itself for some numbers and
 * gets each one posted, on the main thread, in its handleMessage.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private final Map<Handler.Callback, int[]> receivers = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return instance;
    }

    public static EventBus getDefault() {
        return instance;
    }

    public synchronized void register(Handler.Callback receiver, int... whats) {
        receivers.put(receiver, whats);
    }

    public void registerHandler(Handler.Callback receiver, int... whats) {
        register(receiver, whats);
    }

    public synchronized void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    public void post(int what) {
        Message message = new Message();
        message.what = what;
        post(message);
    }

    public void post(final Message message) {
        final List<Handler.Callback> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Handler.Callback, int[]> e : receivers.entrySet()) {
                for (int what : e.getValue()) {
                    if (what == message.what) targets.add(e.getKey());
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Handler.Callback target : targets) {
                    Message copy = new Message();
                    copy.copyFrom(message);
                    target.handleMessage(copy);
                }
            }
        });
    }
}
