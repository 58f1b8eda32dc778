package com.youzan.sdk.loader.http.interfaces;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

@Keep
public interface HttpExecutor {

    /**
     * 封装 Http 请求
     *
     * @param transmissionRequest 请求
     * @return {@link HttpCall} 对象
     * @throws NullPointerException
     */
    <MODEL> HttpCall with(@NonNull com.youzan.sdk.loader.http.Query<MODEL> transmissionRequest)
            throws NullPointerException;

    /**
     * 添加拦截器
     *
     * @param interceptor 拦截器
     * @throws NullPointerException
     */
    HttpExecutor intercept(@NonNull HttpInterceptor interceptor)
            throws NullPointerException;

}
