/*
 * Keeps the callback, key and Context given at construction, so that run(), on whichever thread
 * executes it, passes the key and Context to the callback's i method.
 */
package com.lanvatia.commlib.footprint;

import android.content.Context;

import c.l.b.b_2;

/**
 * 在线程中执行回调
 */
public class CallbackRunnable implements Runnable {
    b_2 callback = null;
    String key = null;
    Context context = null;

    public CallbackRunnable(b_2 callback, String key, Context context) {
        this.callback = callback;
        this.key = key;
        this.context = context;
    }

    @Override
    public void run() {
        callback.i(key, context);
    }
}
