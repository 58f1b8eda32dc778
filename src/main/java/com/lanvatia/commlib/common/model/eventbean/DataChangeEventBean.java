package com.lanvatia.commlib.common.model.eventbean;

/**
 * Posted when a post's likes or comments changed, so that lists showing it reload.
 */
public class DataChangeEventBean {
}
