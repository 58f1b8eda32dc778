package com.lanvatia.poverty.model;

/**
 * Posted when the helper registration was saved.
 */
public class VerifyEvent {
}
