package com.lanvatia.wubacountry.yicun.model;

import java.util.List;

/**     * 工作年限    */

public class Workyear {

    public List<ResultBean> result;

    public static class ResultBean {

        /**
         * parentid is an int that defaults to 0 when absent.
         */
        public String id;
        public String name;
        public String code;
        public int parentid;
    }
}
