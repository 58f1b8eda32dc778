package com.lanvatia.commlib.party.model;

import java.util.List;

/**
 * The party-member types of an organisation.
 */
public class PartyType {
    public List<ListBean> list;

    public static class ListBean {
        public String code;
        public String name;
    }
}
