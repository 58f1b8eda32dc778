/*
 * Holds one page of a paged list reply: the total count, the page count and the entries, each a
 * flat set of strings for the record, organisation, cadre, time, type, head image and area.
 */
package com.lanvatia.wubacountry.poverty.model;

import java.util.List;

public class LoverNew {

    public int total;
    public int totalpage;
    public List<ListBean> list;

    public static class ListBean {

        public String name;
        public String url;
        public String id;
        public String infoid;
        public String orgname;
        public String cadrename;
        public String addtime;
        public String infotype;
        public String headimg;
        public String areaname;
    }
}
