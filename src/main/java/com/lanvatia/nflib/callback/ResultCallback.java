package com.lanvatia.nflib.callback;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;

/**
 * Callback of the older API classes: the reply envelope is parsed as by NetCallback, and the
 * result is handed to onResult (or to onResponse, where a screen overrides that instead).
 */
public abstract class ResultCallback extends NetCallback {

    public ResultCallback() {
    }

    public ResultCallback(boolean cache) {
        super(cache);
    }

    @Override
    public void onResponse(int code, JSONObject result, String msg, int id) {
        onResult(code, result, msg, id);
    }

    public void onResult(int code, JSONObject result, String msg, int id) {
    }
}
