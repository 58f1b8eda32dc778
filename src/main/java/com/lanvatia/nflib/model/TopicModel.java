package com.lanvatia.nflib.model;

/**
 * A topic that a post can be tagged with.
 */
public class TopicModel implements java.io.Serializable {
    public String id;
    public String title;
    public String introduction;
    public String topicimg;
    public String publishcount;

    public String getTopicImg() {
        return topicimg;
    }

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
