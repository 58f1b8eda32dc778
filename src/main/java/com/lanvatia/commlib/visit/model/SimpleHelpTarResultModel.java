/*
 * Serializable wrapper of a poverty list of TargetModel entries, each holding id, address, idCard,
 * name and mobile. Both levels implement Serializable, so the wrapper and its entries can go
 * through Java serialization together.
 */
package com.lanvatia.commlib.visit.model;

import java.io.Serializable;
import java.util.List;

public class SimpleHelpTarResultModel  implements Serializable {


    public List<TargetModel> poverty;

    public static class TargetModel implements Serializable {

        public String id;  //贫困户ID
        public String address;
        public String idCard;
        public String name;
        public String mobile;
    }
}
