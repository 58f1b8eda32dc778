package com.lanvatia.nflib.model;

/**
 * Detail of a topic as the server gives it (the callers read no field of it yet).
 */
public class TopicDetailModel {
}
