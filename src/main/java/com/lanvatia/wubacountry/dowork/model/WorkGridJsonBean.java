/*
 * Mirrors a JSON object whose list field holds material entries with an id, a remark, a name and
 * attachment ids. The nested class is static, so it can be created without an outer instance.
 */
package com.lanvatia.wubacountry.dowork.model;

import java.util.List;

public class WorkGridJsonBean {


    public List<ListBean> list;

    public static class ListBean {


        /**
         * id : 1
         * remark : Y-原件、N-复印件
         * materialName : 材料名称
         * materialAttachids : ["7a69fcddddf05c4be40df4fb1b85012b","7a69fcddddf05c4be40df4fb1b85012b"]
         */

        public int id;
        public String remark;
        public String materialName;
        public List<String> materialAttachids;

    }
}
