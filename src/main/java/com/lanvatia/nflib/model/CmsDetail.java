package com.lanvatia.nflib.model;

import java.util.List;

/**
 * An article of the site as edited in the app: its text and cover images (urls and their keys).
 */
public class CmsDetail {
    public String id;
    public String title;
    public String content;
    public List<String> coverimg;
    public List<String> coverimgkey;
}
