package com.lanvatia.wubacountry.yicun.model.eventbean;

public class CommentEvent {
    /**
     * Defaults to zero until a sender assigns a count.
     */
    public int commentCount;
}
