package com.lanvatia.commlib.news.model;

import org.litepal.crud.DataSupport;

/**
 * A news channel or column the user chose to see (type 1 channel, type 0 column).
 */
public class NewsColumnsDB extends DataSupport {
    public String columnId;
    public String alias;
    public String name;
    public int type;
}
