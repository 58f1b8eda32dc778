package com.lanvatia.nflib.model;

import java.io.Serializable;
import java.util.List;

/**
 * One level of the area tree as the server lists it: its places in result.
 */
public class NfAddress implements Serializable {
    public List<Address> result;

    /**
     * A place of the area tree: its id and code, the names of the levels above and its own, and its
     * level (type 1 province .. 5 village).
     */
    public static class Address implements Serializable, Cloneable {
        public String id;
        public String orgAreacode;
        public String province;
        public String city;
        public String area;
        public String country;
        public String village;
        public int type;
        public String isVillage;
        public String supervisionCode;
        public boolean isSelect;

        @Override
        public Address clone() {
            try {
                return (Address) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
