package com.lanvatia.commlib.signclock.model;

/**
 * A leave or field-work request was sent.
 */
public class ApplyPutEvent {
}
