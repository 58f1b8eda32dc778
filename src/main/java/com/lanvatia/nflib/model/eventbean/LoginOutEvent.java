/*
 * Carries no fields; only the class itself distinguishes this event object.
 */
package com.lanvatia.nflib.model.eventbean;

public class LoginOutEvent {
}
