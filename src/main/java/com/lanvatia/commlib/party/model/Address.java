package com.lanvatia.commlib.party.model;

import com.lanvatia.nflib.model.NfAddress;

/**
 * A node of the party organisation tree: tid "0" has children, any other value is a leaf.
 */
public class Address extends NfAddress.Address {
    public String areaid;
    public String name;
    public String parentid;
    public String tid;
}
