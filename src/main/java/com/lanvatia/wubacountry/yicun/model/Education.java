package com.lanvatia.wubacountry.yicun.model;

import java.util.List;

/**     * 学历    */

public class Education {

    public List<ResultBean> result;

    /**
     * id and parentid are ints, so both read 0 when never set.
     */
    public static class ResultBean {

        public int id;
        public String name;
        public String code;
        public int parentid;
    }
}
