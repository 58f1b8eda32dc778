package com.lanvatia.commlib.party.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the party organisations' certification ratio.
 */
public class PartyOrgStatistics {
    public List<Statistics> list = new ArrayList<>();
    public long totalpage;

    public static class Statistics {
        public String orgcode;
        public String orgname;
        public String total;
        public String registerTotal;
        public String rate;
    }
}
