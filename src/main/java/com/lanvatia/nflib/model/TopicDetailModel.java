package com.lanvatia.nflib.model;

/**
 * Detail of a topic as the server gives it: the topic and how many posts it holds.
 */
public class TopicDetailModel extends TopicModel {

    public String getTitle() {
        return title;
    }

    public String getPublishcount() {
        return publishcount;
    }
}
