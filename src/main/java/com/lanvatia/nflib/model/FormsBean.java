package com.lanvatia.nflib.model;

import java.util.List;

/**
 * The basic figures (基本概况) of a village: one entry per figure, with its unit and value.
 */
public class FormsBean {
    public List<Form> list;

    public static class Form {
        public String id;
        public String itemcode;
        public String itemname;
        public String unit;
        public String itemvalue;
    }
}
