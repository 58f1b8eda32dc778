/*
 * Holds one entry of a code table: numeric id, code, display name, and parentid pointing to a
 * parent entry.
 */
package com.lanvatia.wubacountry.poverty.model;

public class PoorReason {

    public int id;
    public String code;
    public String name;
    public int parentid;

}
