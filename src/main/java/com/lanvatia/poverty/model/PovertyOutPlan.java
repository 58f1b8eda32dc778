package com.lanvatia.poverty.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * A household's exit-poverty plan, kept with the household (id is the household's); its help
 * description is stored apart from the household's own description.
 */
public class PovertyOutPlan {
    public String id;
    public String povertyid;
    public String adduserid;
    public String outpovertyyear;
    public String outPoverty;
    @JSONField(name = "outplandescription")
    public String description;
    public String helpgoal;
    public String progress;
    public List<Integer> dicidlists = new ArrayList<>();
}
