package com.lanvatia.commlib.party.model;

import java.util.List;

/**
 * The party-member types of an organisation.
 */
public class PartyType {
    public List<Type> list;

    public static class Type {
        public String code;
        public String name;
    }
}
