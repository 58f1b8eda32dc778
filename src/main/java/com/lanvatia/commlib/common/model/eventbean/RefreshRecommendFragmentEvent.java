package com.lanvatia.commlib.common.model.eventbean;

/**
 * The follow list (or a user's posts) is asked to reload before its list exists.
 */
public class RefreshRecommendFragmentEvent {
}
