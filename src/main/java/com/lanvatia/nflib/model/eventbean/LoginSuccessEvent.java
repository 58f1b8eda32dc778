package com.lanvatia.nflib.model.eventbean;

/**
 * Posted through EventBusUtils when a user has logged in.
 */
public class LoginSuccessEvent {
}
