package com.lanvatia.commlib.dowork.model;

/**
 * One affair done in an area: who applied, for which item and when, and its state.
 */
public class DoworkDetailsBean {
    public String name;
    public String itemsname;
    public String statusname;
    public String starttime;
}
