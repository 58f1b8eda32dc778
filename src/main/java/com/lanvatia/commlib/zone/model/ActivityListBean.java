package com.lanvatia.commlib.zone.model;

import com.lanvatia.nflib.model.DetailActivities;

import java.util.List;

/**
 * A page of activities (good news): list and the number of pages.
 */
public class ActivityListBean {
    public List<DetailActivities> list;
    public int totalpage;
}
