package com.lanvatia.commlib.common.model.eventbean;

/**
 * Posted after something was published to the village feed, so that the recommended posts reload.
 */
public class CommunityRecommendEvent {
}
