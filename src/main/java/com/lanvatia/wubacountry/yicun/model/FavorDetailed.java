/*
 * Serializable record with string id, remark and time, plus int favortype, moneys and money that
 * default to 0.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.io.Serializable;

/**
 * 捐赠类型
 */

public class FavorDetailed implements Serializable {

    public String id;

    public int favortype;//捐赠类别

    public int moneys;

    public String remark;//捐赠备注

    public String favortime;//捐赠时间
    public int money;

}
