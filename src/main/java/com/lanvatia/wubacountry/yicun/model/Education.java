package com.lanvatia.wubacountry.yicun.model;

import java.util.List;

/**     * 学历    */

public class Education {

    public List<ResultBean> result;

    /**
     * id is the option's code as text; parentid is an int, 0 when never set.
     */
    public static class ResultBean {

        public String id;
        public String name;
        public String code;
        public int parentid;
    }
}
