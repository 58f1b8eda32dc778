package com.lanvatia.nflib.model;

import java.util.List;

/**
 * An article of the site as the cms list gives it; coverimg is a JSON array of image urls, parsed
 * into imgs by the list.
 */
public class CmsDetailForServer {
    public String id;
    public String title;
    public String url;
    public String author;
    public String columnalias;
    public String coverimg;
    public long addtime;
    public List<String> imgs;
}
