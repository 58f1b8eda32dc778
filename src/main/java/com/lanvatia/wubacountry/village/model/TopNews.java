/*
 * Serializable headline data: the string arrays id, title and url, plus the user's headline
 * account in info.
 */
package com.lanvatia.wubacountry.village.model;

import java.io.Serializable;

public class TopNews implements Serializable {
    public String[] id;
    public String[] title;
    public String[] url;
    public Info info;

    /**
     * The user's headline account: status 1 once approved.
     */
    public static class Info implements Serializable {
        public int status;
        public String name;
        public String region;
        public String address;
        public java.util.List<Channel> channelList;
    }

    /**
     * A channel alias paired with a region; Info lists these in channelList.
     */
    public static class Channel implements Serializable {
        public String channelAlias;
        public String region;
    }
}
