package com.lanvatia.wubacountry.yicun.model;

import java.util.List;

/**     * 工作年限    */

public class Workyear {

    public List<ResultBean> result;

    public static class ResultBean {

        /**
         * id and parentid are ints that default to 0 when absent.
         */
        public int id;
        public String name;
        public String code;
        public int parentid;
    }
}
