// Stand-in for okhttputils' OkHttpRequest (com.zhy:okhttputils): turns a builder into an OkHttp Request.
package com.zhy.http.okhttp.request;

import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequest {
    private final int id;

    protected OkHttpRequest(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    protected abstract Request buildRequest();

    protected Request.Builder base(Object tag, Map<String, String> headers) {
        Request.Builder rb = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            rb.addHeader(e.getKey(), e.getValue());
        }
        return rb;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }
}
