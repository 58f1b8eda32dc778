package com.lanvatia.commlib.village.model;

import java.util.List;

/**
 * A page of the grassroots organisations (基层组织) of an area.
 */
public class PartyList {
    public List<Party> list;
    public int totalpage;

    public static class Party {
        public String id;
        public String name;
        public String secretary;
        public String membernum;
    }
}
