package com.lanvatia.nflib.model;

/**
 * A topic that a post can be tagged with.
 */
public class TopicModel {
    public String id;
    public String title;
}
