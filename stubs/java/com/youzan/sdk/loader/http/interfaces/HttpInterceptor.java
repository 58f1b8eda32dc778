// Stand-in for Youzan SDK's HttpInterceptor (served by no registry), named by the in-tree HttpExecutor.
package com.youzan.sdk.loader.http.interfaces;

public interface HttpInterceptor {
}
