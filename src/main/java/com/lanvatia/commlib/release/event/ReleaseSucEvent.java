package com.lanvatia.commlib.release.event;

/**
 * Posted on the event bus after something was published, so the lists showing it reload.
 */
public class ReleaseSucEvent {
}
