/*
 * Wraps a result list; each entry has three strings and an int parentid that defaults to 0.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.util.List;

/**     * 民族    */

public class NationBean {

    public List<ResultBean> result;

    public static class ResultBean {

        public String id;
        public String name;
        public String code;
        public int parentid;
    }
}
