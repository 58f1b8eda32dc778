/*
 * Pairs a name with its list of ResultBean entries, empty by default.
 */
package com.lanvatia.nflib.model;

import java.util.ArrayList;
import java.util.List;

public class ZiDian {
    public String name;
    public List<ResultBean> result = new ArrayList<>();
}
