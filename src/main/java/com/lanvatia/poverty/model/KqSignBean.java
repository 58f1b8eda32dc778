package com.lanvatia.poverty.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper's sign records: per paired household, the records of the year.
 */
public class KqSignBean {
    public String partneredKqStandard;
    public String residencyKqStandard;
    public List<PartneredlistBean> partneredlist = new ArrayList<>();

    public static class PartneredlistBean {
        public String name;
        public String idCard;
        public List<ListBean> list = new ArrayList<>();
    }

    public static class ListBean {
        public String id;
        public String addtime;
        public String content;
    }
}
