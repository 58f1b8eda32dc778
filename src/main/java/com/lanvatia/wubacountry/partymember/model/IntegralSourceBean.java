/*
 * Models one page of score-source entries (a list of ListBean rows plus totalpage) and offers a
 * static builder of three fixed sample rows.
 */
package com.lanvatia.wubacountry.partymember.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntegralSourceBean {

    public List<ListBean> list;
    public int totalpage;

    /**
     * Returns a new list on every call with ids "1", "2" and "3" and sourceValue 5, 15 and 25 in
     * that order; the other ListBean fields keep Java defaults (null, 0, false).
     */
    public static List<IntegralSourceBean.ListBean> getList() {
        List<IntegralSourceBean.ListBean> lists = new ArrayList<>();
        IntegralSourceBean.ListBean bean1 = new IntegralSourceBean.ListBean();
        bean1.id = "1";
        bean1.name = "基本分";
        bean1.sourceValue = 5;
        lists.add(bean1);
        IntegralSourceBean.ListBean bean2 = new IntegralSourceBean.ListBean();
        bean2.name = "日常行为分";
        bean2.id = "2";
        bean2.sourceValue = 15;
        lists.add(bean2);
        IntegralSourceBean.ListBean bean3 = new IntegralSourceBean.ListBean();
        bean3.name = "扣分";
        bean3.id = "3";
        bean3.sourceValue = 25;
        lists.add(bean3);
        return lists;
    }

    public static class ListBean implements Serializable {
        public boolean isSelect;
        public boolean isParent;
        public String id;
        public String code;
        public String name;
        public int sourceValue;
        public int type;
        public String score;
        public String doublescore;
    }
}
