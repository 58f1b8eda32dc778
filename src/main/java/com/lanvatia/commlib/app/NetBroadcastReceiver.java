package com.lanvatia.commlib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvatia.nflib.utils.NetworkUtils;

/**
 * Tells its listener the network type (0: none) whenever connectivity changes.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    private NetStateListener listener;

    public interface NetStateListener {
        void onNetStateChanged(int state);
    }

    public void setNetStateListener(NetStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetStateChanged(NetworkUtils.getNetworkType());
        }
    }
}
