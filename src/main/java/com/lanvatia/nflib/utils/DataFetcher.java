/*
 * Lazily creates one shared instance whose fetchData calls NflibApi.reportDeviceInfo and only logs
 * the reply; nothing is returned or stored.
 */
package com.lanvatia.nflib.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;

public class DataFetcher {
    private static final String TAG = "g0";
    public static DataFetcher instance;

    public static DataFetcher getInstance() {
        if (instance == null) {
            instance = new DataFetcher();
        }
        return instance;
    }

    public void fetchData() {
        NflibApi.reportDeviceInfo(new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String message, int id) {
                // Logs the response code and the data object; the message argument is not logged.
                Log.d(DataFetcher.TAG, "result code:" + code + ",message:" + data);
            }
        });
    }
}
