/*
 * Wraps a result list of options, each with string id, name and code plus an int parentid that
 * defaults to 0.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.util.List;

/**     * 工作    */

public class Jobs {

    public List<ResultBean> result;

    /**
     * Same shape as Education.ResultBean.
     */
    public static class ResultBean {

        public String id;
        public String name;
        public String code;
        public int parentid;
    }
}
