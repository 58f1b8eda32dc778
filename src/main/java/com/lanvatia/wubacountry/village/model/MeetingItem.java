/*
 * Serializable menu entry: a name, two int fields (menuNormal and menuPress), a flag, an account,
 * an item count string and an itemType.
 */
package com.lanvatia.wubacountry.village.model;

import java.io.Serializable;

public class MeetingItem implements Serializable {
    public String menuName;        //名字
    public int menuNormal;
    public int menuPress;
    public boolean flag;
    public String account;
    public String itemCount;        //项目个数
    public int itemType;
}
