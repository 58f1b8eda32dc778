package com.lanvatia.commlib.news.model.event;

/**
 * Posted when an article or post was published, with the channel it went to.
 */
public class ReleseSucEvent {
    public String channelalias;

    public ReleseSucEvent(String channelalias) {
        this.channelalias = channelalias;
    }
}
