package com.lanvatia.commlib.party.model;

/**
 * Certified party members: this month and in all, in the region and in the organisation.
 */
public class PartyRegisterStatistics {
    public String monthRegionTotal;
    public String monthOrgTotal;
    public String regionTotal;
    public String orgTotal;
}
