package com.lanvatia.poverty.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of help units.
 */
public class HelpOrg {
    public int totalpage;
    public List<Org> list = new ArrayList<>();

    public static class Org {
        public String orgid;
        public String orgname;
        public String areacode;
    }
}
