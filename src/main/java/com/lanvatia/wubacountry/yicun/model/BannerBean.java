/*
 * Plain data holder of five public string fields with no behaviour; unset fields stay null.
 */
package com.lanvatia.wubacountry.yicun.model;

/**
 * banner
 */
public class BannerBean {

    public String id;
    public String columnid;
    public String url;
    public String infotype;
    public String image;

}
