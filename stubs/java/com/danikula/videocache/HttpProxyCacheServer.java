// Stand-in for com.danikula.videocache.HttpProxyCacheServer (danikula VideoCache, not served by any
// registry). It runs no local caching proxy: getProxyUrl hands back the URL itself, so the player
// streams straight from it.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
