/*
 * Empty marker event; posting it makes the paired-household list redraw its rows.
 */
package com.lanvatia.commlib.visit.model;

public class UnBindEvent {
}
