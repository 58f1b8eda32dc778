package com.lanvatia.commlib.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found by name: result, totalpage.
 */
public class RegionSearchBean {
    public List<ResultBean> result = new ArrayList<>();
    public int totalpage;

    public static class ResultBean {
        public String name;
        public String fullName;
        public String orgAreacode;
    }
}
