/*
 * Typed variant of NetCallback: it has the same caching, token and error flow, but the data object
 * is converted into the subclass's type argument T and delivered through onResult. The constructor
 * reads T from the generic superclass, so a subclass must name a concrete type, as in new
 * NetTypedCallback<User>() {}. If it does not, the caught exception leaves clazz null. Error codes
 * and messages are reused from NetCallback.
 */
package com.lanvatia.nflib.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.model.NFNewNetBean;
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

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

public abstract class NetTypedCallback<T> extends StringCallback {
    private boolean isCache = false;
    /**
     * Target class for the fastjson conversion, resolved once in the constructor.
     */
    private Class<T> clazz;

    public NetTypedCallback() {
        this(false);
    }

    public NetTypedCallback(boolean cache) {
        // 2592000 equals 30*24*60*60, the same value as NetCallback.INDEX_CACHETIME.
        this(cache, 2592000);
    }

    /**
     * Every constructor ends here, so cacheTime always becomes the passed value and the seven-day
     * field default is always replaced.
     */
    public NetTypedCallback(boolean cache, int caheTime) {
        this.isCache = cache;
        this.cacheTime = caheTime;

        // 获取子类声明的泛型类型
        try {
            // Reads the first type argument of the direct superclass, so the subclass must extend
            // NetTypedCallback<X> directly for X to be found.
            Type superClass = getClass().getGenericSuperclass();
            //noinspection unchecked
            clazz = (Class<T>) ((ParameterizedType) superClass).getActualTypeArguments()[0];

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onResult(int code, T data, String msg, int id);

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
            onResult(NetCallback.NET_ERROR_CODE, null, NetCallback.NET_ERROR_STRING, id);
        } else {
            onResult(NetCallback.CONNECT_ERROR_CODE, null, NetCallback.CONNECT_ERROR_STR, id);
        }
    }

    @Override
    public void onResponse(final String response, final int id) {
        // Parsing, conversion and cache access run on the io scheduler; the subscriber callbacks
        // below run on the Android main thread.
        Observable.create(new ObservableOnSubscribe<NFNewNetBean<T>>() {
            @Override
            public void subscribe(ObservableEmitter<NFNewNetBean<T>> emitter) throws Exception {
                NFNewNetBean<T> netBean = new NFNewNetBean<>();
                JSONObject responseText = JSON.parseObject(response);
                netBean.code = responseText.getIntValue("errcode");
                netBean.responsemsg = responseText.getString("errmsg");
                JSONObject jsonObject = responseText.getJSONObject("data");

                netBean.id = id;
                // Conversion runs before the token and cache checks; a missing data object gives
                // null data.
                netBean.data = jsonObject == null ? null : jsonObject.toJavaObject(clazz);

                // The caller gets no onResult at all for 40017, because nothing is emitted after
                // the refresh starts.
                if (netBean.code == 40017) {
                    //token过期,不返回数据，刷新token
                    HttpHelper.refreshAccessToken();
                    return;
                }

                // A body identical to the cached one emits nothing, so an unchanged response
                // produces no callback.
                if (isCache && id != NetCallback.CACHECODE) {//自动给接口做了缓存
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
                        // Only code 0 with a non-empty data object is cached; data {} or a missing
                        // data object is delivered but not stored.
                        if (isCache && jsonObject != null && !jsonObject.isEmpty() && id != NetCallback.CACHECODE) {
                            CacheUtils.put(response, cacheName, cacheTime);//将数据缓存起来
                        }
                        emitter.onNext(netBean);
                        break;

                    case NetCallback.UNLAWFUL_CODE:
                        // For code 41020 the server message is replaced by the fixed
                        // UNLAWFUL_ERROR text.
                        netBean.responsemsg = NetCallback.UNLAWFUL_ERROR;
                        emitter.onNext(netBean);
                        break;

                    default:
                        emitter.onNext(netBean);
                        break;
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NFNewNetBean<T>>() {
            @Override
            public void accept(NFNewNetBean<T> netBean) {
                // An exception thrown by the subclass's onResult is caught here and reported by
                // calling onResult again with 1002, 1003 or 1004.
                try {
                    onResult(netBean.code, netBean.data, netBean.responsemsg, netBean.id);
                } catch (JSONException e) {
                    onResult(1002, null, NetCallback.ANALY_ERROR, id);
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    onResult(1003, null, NetCallback.ANALY_ERROR, id);
                    e.printStackTrace();
                } catch (Exception e) {
                    onResult(1004, null, NetCallback.ANALY_ERROR, id);
                    e.printStackTrace();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Failures from parsing or toJavaObject land here: JSONException gives 1002,
                // NullPointerException gives 1003, and anything else gives 1004.
                int code = e instanceof JSONException ? 1002 : (e instanceof NullPointerException ? 1003 : 1004);
                onResult(code, null, NetCallback.ANALY_ERROR, id);
                e.printStackTrace();
            }
        });

    }
}
