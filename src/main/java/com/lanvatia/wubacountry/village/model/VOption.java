/*
 * Serializable vote option: name, count, percentage, type, selection flag and option id.
 */
package com.lanvatia.wubacountry.village.model;

import java.io.Serializable;

/**
 * 投票-选项
 */
public class VOption implements Serializable {
    public String name;
    public String itemNum;
    public int progress;//进度条显示百分比
    public int type;
    public   boolean isSelect;
    public String optionId;
}
