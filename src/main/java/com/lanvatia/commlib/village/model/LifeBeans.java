package com.lanvatia.commlib.village.model;

import java.util.List;

/**
 * Clinics counted per area (list); regiontype 5 is a village, whose clinic page opens.
 */
public class LifeBeans {
    public List<LifeBean> list;

    public static class LifeBean {
        public String areacode;
        public String areaname;
        public int regiontype;
        public int count;
    }
}
