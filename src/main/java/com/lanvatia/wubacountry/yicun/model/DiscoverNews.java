/*
 * Serializable item of seven string fields; time is kept as text and is not parsed here.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.io.Serializable;

public class DiscoverNews implements Serializable {
    public String id;
    public String type;//类别

    public String time;

    public String title;

    public String imgPath;

    public String subHead;

    public String url;


}
