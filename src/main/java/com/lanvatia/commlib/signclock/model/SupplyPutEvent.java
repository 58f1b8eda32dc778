package com.lanvatia.commlib.signclock.model;

/**
 * A missed clock-in was asked to be made up.
 */
public class SupplyPutEvent {
}
