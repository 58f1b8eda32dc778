/*
 * Turns the raw string body of an OkHttp request into a JSON result and hands it to the abstract
 * onResponse(code, data, msg, id). When caching is on, onBefore runs first and sets cacheName to
 * the request URL without its access_token. The string onResponse then parses on an io thread,
 * refreshes the token on errcode 40017, compares the body with CacheUtils under that name and
 * writes it there, and delivers on the main thread. Transport failures go through onError; parse
 * and delivery failures are reported as codes 1002 to 1004 with ANALY_ERROR.
 */
package com.lanvatia.nflib.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.model.NFNetBean;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.UrlUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Request;

public abstract class NetCallback extends StringCallback {


    public static final int CONNECT_ERROR_CODE = 1000;
    public static final int NET_ERROR_CODE = 1001;
    public static final int UNLAWFUL_CODE = 41020;
    /**
     * Passing CACHECODE as the request id skips both the cache comparison and the cache write in
     * onResponse.
     */
    public static final int CACHECODE = -100;

    /**
     * Equals 30*24*60*60 = 2592000, the same default cache time NetTypedCallback passes; nothing
     * in this class reads it.
     */
    public static int INDEX_CACHETIME = 30 * 24 * 60 * 60;//缓存时间
    public static final String CONNECT_ERROR_STR = "连接服务器失败";
    public static final String NET_ERROR_STRING = "网络异常，请检查网络连接";
    public static final String UNLAWFUL_ERROR = "内容含有不合法信息";
    public static final String ANALY_ERROR = "数据解析异常";


    private boolean isCache = false;

    public abstract void onResponse(int code, JSONObject data, String msg, int id);

    public NetCallback() {
    }

    public NetCallback(boolean cache) {
        this.isCache = cache;
    }

    /**
     * The cacheTime field initializer runs before this body, so the given value replaces the
     * seven-day default.
     */
    public NetCallback(boolean cache, int caheTime) {
        this.isCache = cache;
        this.cacheTime = caheTime;
    }

    /**
     * Stays 60*60*24*7 = 604800 unless the two-argument constructor sets it.
     */
    private int cacheTime = 60 * 60 * 24 * 7;//默认缓存一个星期
    /**
     * Used as the cache key; keeps this fixed value when caching is off or the stripped URL is
     * empty.
     */
    private String cacheName = "nfcache";//每个网址分别做缓存

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        // Stripping access_token keeps the key the same across token refreshes, so a request with
        // a new token still finds the earlier cached body.
        if (request != null && isCache) {
            String url = request.url().toString();
            if (!StringUtils.isEmpty(request.url().queryParameter("access_token"))) {
                url = UrlUtils.removeParam(url, "access_token");//去除token参数
            }
            if (!StringUtils.isEmpty(url)) {
                cacheName = url;
            }
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A network type of 0 is reported as NET_ERROR_CODE, and any other type as
        // CONNECT_ERROR_CODE, both with null data.
        if (NetworkUtils.getNetworkType() == 0) {
            onResponse(NET_ERROR_CODE, null, NET_ERROR_STRING, id);
        } else {
            onResponse(CONNECT_ERROR_CODE, null, CONNECT_ERROR_STR, id);

        }
    }

    @Override
    public void onResponse(final String response, final int id) {
        // Parsing and cache access run on the io scheduler; the subscriber callbacks below run on
        // the Android main thread.
        Observable.create(new ObservableOnSubscribe<NFNetBean>() {
            @Override
            public void subscribe(ObservableEmitter<NFNetBean> emitter) throws Exception {
                NFNetBean netBean = new NFNetBean();
                // Malformed JSON throws here and reaches the Throwable consumer, which reports
                // code 1002.
                JSONObject responseText = JSON.parseObject(response);
                netBean.code = responseText.getIntValue("errcode");
                netBean.responsemsg = responseText.getString("errmsg");
                netBean.data = responseText.getJSONObject("data");
                netBean.id = id;
                // For 40017 the caller gets no callback at all, because nothing is emitted after
                // the token refresh starts.
                if (netBean.code == 40017) {//token过期,不返回数据，刷新token
                    HttpHelper.refreshAccessToken();
                    return;
                }

                // When the fresh body equals the cached one character for character, nothing is
                // emitted, so the caller is not called again for an unchanged body.
                if (isCache && id != CACHECODE) {//自动给接口做了缓存
                    String cacheData = CacheUtils.get(cacheName);
                    if (!StringUtils.isEmpty(cacheData)) {//缓存不为空
                        if (cacheData.equals(response)) {
                            //若获取的数据和缓存内容一致，则直接返回
                            return;
                        }

                    }
                }

                switch (netBean.code) {
                    case 0:
                        // Only successful responses with a non-empty data object are cached;
                        // errcode 0 with data {} still reaches the caller but writes nothing.
                        if (isCache && netBean.data != null && !netBean.data.isEmpty() && id != CACHECODE) {
                            CacheUtils.put(response, cacheName, cacheTime);//将数据缓存起来
                        }
                        emitter.onNext(netBean);
                        break;
                    case UNLAWFUL_CODE:
                        // For code 41020 the server message is replaced by the fixed
                        // UNLAWFUL_ERROR text.
                        netBean.responsemsg = UNLAWFUL_ERROR;
                        emitter.onNext(netBean);
                        break;
                    default:
                        emitter.onNext(netBean);
                        break;
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NFNetBean>() {
            @Override
            public void accept(NFNetBean netBean) {
                // An exception thrown by the subclass's own onResponse is caught here and reported
                // by calling onResponse again with 1002, 1003 or 1004.
                try {
                    onResponse(netBean.code, netBean.data, netBean.responsemsg, netBean.id);
                } catch (JSONException e) {
                    onResponse(1002, null, ANALY_ERROR, id);
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    onResponse(1003, null, ANALY_ERROR, id);
                    e.printStackTrace();
                } catch (Exception e) {
                    onResponse(1004, null, ANALY_ERROR, id);
                    e.printStackTrace();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Maps failures from subscribe: JSONException gives 1002, NullPointerException
                // gives 1003, and anything else gives 1004.
                int code = throwable instanceof JSONException ? 1002
                        : throwable instanceof NullPointerException ? 1003 : 1004;
                onResponse(code, null, ANALY_ERROR, id);
                throwable.printStackTrace();
            }
        });

    }
}
