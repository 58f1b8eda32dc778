/*
 * Holds a policy-matching dictionary as a list of entries, each with an id, a name and child
 * ResultBean items.
 */
package com.lanvatia.nflib.model;

import java.util.List;

/**
 * 类描述：政策匹配字典
 */

public class PolicyMatchZidian {

    public List<DicListBean> dicList;

    public static class DicListBean {

        public String id;
        public String name;
        public List<ResultBean> chid;

    }
}
