/*
 * Serializable branch entry with id, code, name and an isSeclect selection flag.
 */
package com.lanvatia.wubacountry.partymember.model;

import java.io.Serializable;

public class PartyBranchBean implements Serializable {
    public String id;
    public String code;
    public String name;
    public boolean isSeclect;
}
