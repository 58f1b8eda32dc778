/*
 * Serializable option holder with two strings, three int icon fields and an isSelect flag that
 * defaults to false.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.io.Serializable;

public class Favor implements Serializable{
    public String fName;//类别
    public String fType;//代码
    public int normalIcon;//未选中图标
    public int pressIcon;//选中图标
    public int selectDrawable;
    public boolean isSelect;
}
