/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.lanvatia.wubacountry.yicun.model.eventbean;

public class MechanismEvent {
}
