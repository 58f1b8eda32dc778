// Stand-in for okhttputils' GetBuilder (com.zhy:okhttputils): params go into the query string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new OkHttpRequest(id) {
            @Override
            protected Request buildRequest() {
                HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    b.setQueryParameter(e.getKey(), e.getValue());
                }
                return base(tag, headers).url(b.build()).get().build();
            }
        }.build();
    }
}
