package com.lanvatia.commlib.party.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the party organisations' activity ranking.
 */
public class PartyOrgActive {
    public List<Active> list = new ArrayList<>();
    public long totalpage;

    public static class Active {
        public String orgid;
        public String orgcode;
        public String orgname;
        public String score;
    }
}
