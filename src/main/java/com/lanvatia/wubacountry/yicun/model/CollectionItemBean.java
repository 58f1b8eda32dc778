/*
 * Paged result holder with total and totalpage counts and a list of entries, each pairing a circle
 * item with its collector; every nested class is Serializable, so the whole tree can be serialized
 * together.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectionItemBean implements Serializable {

    public int total;
    public int totalpage;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public CircleBean circle;
        public CollectorBean collector;

        public static class CircleBean implements Serializable {

            public String id;
            public String circletype;
            public ContentBean content;
            public String textField;
            public int userId;
            public String userNick;
            public String userAvatar;
            /**
             * This timestamp is an int, so it is limited to values up to 2147483647.
             */
            public int timestamp;
            public String infotype;

            public static class ContentBean implements Serializable {
                /**
                 * imgs is null until set, so callers must check before iterating.
                 */
                public List<String> imgs;
            }
        }

        public static class CollectorBean implements Serializable {

            public int timestamp;
        }
    }
}
