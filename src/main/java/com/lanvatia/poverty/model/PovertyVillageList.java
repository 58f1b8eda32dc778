package com.lanvatia.poverty.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of poor villages.
 */
public class PovertyVillageList {
    public int totalpage;
    public List<Village> list = new ArrayList<>();

    public static class Village {
        public String id;
        public String name;
        public String areacode;
        public String prepovertyyear;
        public String ispoverty;
    }
}
