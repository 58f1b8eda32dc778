package com.lanvatia.commlib.party.model.eventbean;

/**
 * Posted when an application (申请) has been submitted.
 */
public class PartyTaskApplyEvent {
}
