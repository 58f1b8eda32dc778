// Stand-in for Youzan SDK's HttpCall (served by no registry): a request in flight, returned by the
// in-tree HttpExecutor.
package com.youzan.sdk.loader.http.interfaces;

public interface HttpCall {
}
