package com.lanvatia.commlib.common.model.eventbean;

/**
 * Posted through EventBusUtils when a gift-ledger record was saved, so account lists reload.
 */
public class AccountEventBean {
}
