/*
 * Empty class with no fields; sending an instance is the whole signal.
 */
package com.lanvatia.commlib.visit.model;

public class HelpTargetChangeEvent {

    public HelpTargetChangeEvent(){

    }
}
