/*
 * Paged message result with total and totalpage ints plus a list of entries whose seven fields,
 * including addtime, are all strings.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.util.List;

public class MessageCenterDetailInfo {

    public int total;
    public int totalpage;
    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String title;
        public String addtime;
        public String messagebody;
        public String type;
        public String infoid;
        public String headimage;
    }
}
