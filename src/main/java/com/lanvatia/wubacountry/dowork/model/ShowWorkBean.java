/*
 * Mirrors a JSON payload that lists materials, each with a name, a numeric id and a list of
 * attachment id strings.
 */
package com.lanvatia.wubacountry.dowork.model;

import java.util.List;

public class ShowWorkBean {


    public List<MaterialBean> material;

    public static class MaterialBean {
        /**
         * materialName : 材料名称
         * id : 1
         * materialAttachids : ["7a69fcddddf05c4be40df4fb1b85012b","7a69fcddddf05c4be40df4fb1b85012b"]
         */

        public String materialName;
        public int id;
        public List<String> materialAttachids;

    }
}
