package com.lanvatia.commlib.common.model;

/**
 * The user's activity on the home page: the activity value and today's rank in the city.
 */
public class IndexStatistic {
    public String activeCount;
    public String todayRank;
}
