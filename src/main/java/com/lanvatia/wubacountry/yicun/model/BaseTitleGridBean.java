/*
 * Serializable grid item holder; drawableId defaults to 0 and the string fields to null.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.io.Serializable;

public class BaseTitleGridBean implements Serializable {
    public String TitleName;
    public String id;
    public int drawableId;
    public String iconUrl;
    public String itemscode;
}
