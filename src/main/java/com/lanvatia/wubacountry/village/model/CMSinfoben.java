/*
 * Carries one content entry's text, metadata, and image and attachment references, mostly as
 * public string fields.
 */
package com.lanvatia.wubacountry.village.model;

import java.util.ArrayList;
import java.util.List;

public class CMSinfoben {
    public String channelalias;
    public String columnalias;
    public String columnid;
    public String content;
    public String enroll;
    public String comment;
    public String title;
    public String subhead;
    public String infotype;
    public String pubtime;
    public String readnum;
    public String author;
    public String url;
    public String label;

    /**
     * The three lists start as empty ArrayLists, so a new instance has non-null lists until they
     * are replaced.
     */
    public List<String> coverimg = new ArrayList<>();
    public List<String> coverimgkey = new ArrayList<>();
    public List<String> attacheid = new ArrayList<>();

    /**
     * The poster drawn for this entry (促销海报), to be captured when it is shared.
     */
    public android.view.View view;
}
