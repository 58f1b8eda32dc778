package com.lanvatia.poverty.model.event;

/**
 * Posted when a love-station post was published, with its type.
 */
public class PutLoveStateEvent {
    public String type;

    public PutLoveStateEvent(String type) {
        this.type = type;
    }
}
