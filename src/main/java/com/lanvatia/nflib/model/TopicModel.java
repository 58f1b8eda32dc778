package com.lanvatia.nflib.model;

/**
 * A topic that a post can be tagged with.
 */
public class TopicModel {
    public String id;
    public String title;
    public boolean recommand;

    /**
     * The title between the topic marks, as a post shows it: #title#.
     */
    public String getSeparatorTitle() {
        return "#" + title + "#";
    }

    public boolean isRecommand() {
        return recommand;
    }
}
