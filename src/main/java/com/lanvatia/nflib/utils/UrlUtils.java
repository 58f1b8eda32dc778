package com.lanvatia.nflib.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query-string helpers on plain URL strings (no encoding).
 */
public class UrlUtils {

    /**
     * url with params appended, e.g. "u" with {a=1,b=2} gives "u?a=1&b=2".
     */
    public static String buildUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /**
     * url without the parameter name, e.g. "u?a=1&access_token=x&b=2" gives "u?a=1&b=2".
     */
    public static String removeParam(String url, String name) {
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.isEmpty() || pair.equals(name) || pair.startsWith(name + "=")) {
                continue;
            }
            sb.append(sb.length() == 0 ? "" : "&").append(pair);
        }
        return sb.length() == 0 ? url.substring(0, q) : url.substring(0, q + 1) + sb;
    }

    /**
     * url with name=value added at the end.
     */
    public static String appendParam(String url, String name, String value) {
        return url + (url.indexOf('?') < 0 ? "?" : "&") + name + "=" + value;
    }

    /**
     * The address and query parameters of a URL, e.g. "nw:wxapp?appid=x" gives path "nw:wxapp" and
     * params {appid=x}.
     */
    public static UrlInfo parse(String url) {
        UrlInfo info = new UrlInfo();
        int q = url == null ? -1 : url.indexOf('?');
        info.path = q < 0 ? url : url.substring(0, q);
        if (q >= 0) {
            for (String pair : url.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                info.params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return info;
    }

    public static class UrlInfo {
        public String path;
        public Map<String, String> params = new LinkedHashMap<>();
    }
}
