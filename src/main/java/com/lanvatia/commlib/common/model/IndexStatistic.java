package com.lanvatia.commlib.common.model;

/**
 * An area's activity: its active index and today's rank in the city.
 */
public class IndexStatistic {
    public String activeCount;
    public String todayRank;
}
