package com.lanvatia.commlib.common.model;

import org.litepal.crud.DataSupport;

/**
 * A column of the home feed (动态栏目) kept on the phone for a district and kind of user (village or
 * not), and whether the user shows it (isselect 1).
 */
public class DynamicDb extends DataSupport {
    public String code;
    public String name;
    public String areaid;
    public String isvillage;
    public int isselect;
}
