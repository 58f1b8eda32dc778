/*
 * One grid cell: an image URL and an image flag, false by default.
 */
package com.lanvatia.wubacountry.dowork.model;

public class WorkGridBean {

    public String imgURL;
    public boolean isImg=false;
}
