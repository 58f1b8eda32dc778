package com.lanvatia.nflib.utils;

/**
 * A page a post or a message points at, as "role/targetId" (e.g. "user/1024") or "web/path" (a
 * page of the site).
 */
public class JumpUriUtils {

    public static boolean isWebUri(String uri) {
        return uri != null && uri.startsWith("web/");
    }

    public static String getWebPath(String uri) {
        return uri.substring("web/".length());
    }

    public static String getRole(String uri) {
        return uri.contains("/") ? uri.substring(0, uri.indexOf('/')) : "";
    }

    public static String getTargetId(String uri) {
        return uri.substring(uri.lastIndexOf('/') + 1);
    }
}
