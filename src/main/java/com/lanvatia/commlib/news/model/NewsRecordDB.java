package com.lanvatia.commlib.news.model;

/**
 * An article the user read: its id, first cover and title.
 */
public class NewsRecordDB {
    public String newsid;
    public String image;
    public String title;
}
