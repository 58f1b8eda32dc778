package com.lanvatia.commlib.signclock.model.eventmodel;

/**
 * A request was approved or refused (审批).
 */
public class ClockShenPiEvent {
}
