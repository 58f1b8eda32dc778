package com.lanvatia.poverty.model;

/**
 * Posted when the focused poor villages changed.
 */
public class FocusVillageChange {
}
