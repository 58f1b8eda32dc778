package com.lanvatia.nflib.model;

import org.litepal.crud.DataSupport;

/**
 * Unread count and latest title of one kind of message, kept in the local database.
 */
public class NfMessage extends DataSupport {
    private String type;
    private int count;
    private String title;
    private long time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
