package com.lanvatia.nflib.common;

/**
 * Facts about the running app that the shared screens show or send.
 */
public class AppInfo {
    public static int logoRes;
    public static String newsType;
}
