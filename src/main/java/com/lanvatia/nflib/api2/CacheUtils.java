package com.lanvatia.nflib.api2;

import android.os.Handler;
import android.os.Looper;

import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.utils.Md5Utils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Small disk cache of strings (replies, token, logs) under the app's cache folder, one file per key.
 * The first line of a file holds its expiry time in milliseconds, 0 meaning never.
 */
public class CacheUtils {

    private static File file(String key) {
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "nfcache");
        dir.mkdirs();
        return new File(dir, Md5Utils.md5(key));
    }

    /**
     * Stores value under key for the given seconds; a negative time keeps it until cleared.
     */
    public static synchronized void put(String value, String key, int seconds) {
        long expiry = seconds < 0 ? 0 : System.currentTimeMillis() + seconds * 1000L;
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write((expiry + "\n" + (value == null ? "" : value)).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored value, or "" when there is none or it has expired.
     */
    public static synchronized String get(String key) {
        File f = file(key);
        if (!f.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] bytes = new byte[(int) f.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) break;
                n += r;
            }
            String s = new String(bytes, 0, n, StandardCharsets.UTF_8);
            int nl = s.indexOf('\n');
            long expiry = Long.parseLong(s.substring(0, nl));
            if (expiry != 0 && expiry < System.currentTimeMillis()) {
                f.delete();
                return "";
            }
            return s.substring(nl + 1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Hands a cached reply for url to the callback (with id NetCallback.CACHECODE) when showCache is
     * set. Returns 1 when no network refresh can be made (offline), 2 when a cached copy was handed
     * on and the network is asked as well, 0 when nothing was cached.
     */
    public static int loadCache(String url, boolean showCache, final StringCallback callback) {
        String key = url;
        if (url.contains("access_token=")) {
            key = com.lanvatia.nflib.utils.UrlUtils.removeParam(url, "access_token");
        }
        final String cache = get(key);
        boolean has = showCache && !StringUtils.isEmpty(cache);
        if (has) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(cache, NetCallback.CACHECODE);
                }
            });
        }
        if (NetworkUtils.getNetworkType() == 0) {
            return 1;
        }
        return has ? 2 : 0;
    }
}
