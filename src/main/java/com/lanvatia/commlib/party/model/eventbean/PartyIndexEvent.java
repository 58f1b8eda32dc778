package com.lanvatia.commlib.party.model.eventbean;

/**
 * The admin home was scrolled to its end: the ranking shown loads its next page.
 */
public class PartyIndexEvent {
}
