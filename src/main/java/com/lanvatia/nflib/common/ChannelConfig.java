package com.lanvatia.nflib.common;

/**
 * News channels the app starts with.
 */
public class ChannelConfig {
    public static String recommendChannel;
}
