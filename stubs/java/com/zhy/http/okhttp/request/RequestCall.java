// Stand-in for okhttputils' RequestCall (com.zhy:okhttputils): one OkHttp call, run sync or async.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    public Request getRequest() {
        if (request == null) request = okHttpRequest.buildRequest();
        return request;
    }

    public Call getCall() {
        if (call == null) call = OkHttpUtils.getInstance().getOkHttpClient().newCall(getRequest());
        return call;
    }

    public void execute(Callback callback) {
        try {
            getCall();
        } catch (final RuntimeException e) {
            // a malformed URL fails through the callback, as a failed request does
            if (callback != null) {
                final Callback cb = callback;
                OkHttpUtils.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        cb.onError(null, e, okHttpRequest.getId());
                    }
                });
            }
            return;
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Response execute() throws IOException {
        return getCall().execute();
    }

    public void cancel() {
        if (call != null) call.cancel();
    }
}
