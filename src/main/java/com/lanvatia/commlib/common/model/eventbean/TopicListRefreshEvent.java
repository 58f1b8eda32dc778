package com.lanvatia.commlib.common.model.eventbean;

/**
 * Posted after a post joined a topic, so that the topic list reloads.
 */
public class TopicListRefreshEvent {
}
