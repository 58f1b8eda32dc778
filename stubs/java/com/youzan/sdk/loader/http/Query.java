// Stand-in for Youzan SDK's Query (served by no registry): a request for one model type, named by the
// in-tree HttpExecutor.
package com.youzan.sdk.loader.http;

public abstract class Query<MODEL> {
}
