/*
 * Carries only the index of the tab to switch to, which is 0 until set.
 */
package com.lanvatia.commlib.visit.model;

/**
 * 自动转向某一个tab
 */

public class SwitchHelpTabEvent {
    public int tabIndex;

}
