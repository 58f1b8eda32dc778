package com.lanvatia.commlib.release.event;

/**
 * Posted when something was published, so that the screens listing it reload.
 */
public class ReleaseSucEvent {
}
