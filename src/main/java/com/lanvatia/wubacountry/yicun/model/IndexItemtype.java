/*
 * Item holder whose img list starts empty rather than null, so adding to it needs no null check.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.util.ArrayList;
import java.util.List;

public class IndexItemtype {
    public String title;

    public String code;

    public String content;

    public List<String> img = new ArrayList<>();

    public int sort;
}
