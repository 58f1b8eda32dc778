package com.lanvatia.poverty.model;

/**
 * Posted when a help way was saved.
 */
public class PutHelpWayEvent {
}
