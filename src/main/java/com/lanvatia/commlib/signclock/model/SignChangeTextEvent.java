package com.lanvatia.commlib.signclock.model;

/**
 * The text written for the sign-in card.
 */
public class SignChangeTextEvent {
    public String text;

    public SignChangeTextEvent(String text) {
        this.text = text;
    }
}
