package com.lanvatia.commlib.news.model.event;

/**
 * The news channels or columns chosen, or the area of the news, changed: the news lists reload.
 */
public class ColumnsChangeEvent {
    /**
     * The place chosen, when the area changed.
     */
    public String name;
}
