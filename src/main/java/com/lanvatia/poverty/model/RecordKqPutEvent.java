package com.lanvatia.poverty.model;

/**
 * Posted when a sign record was published, with the year and month it belongs to.
 */
public class RecordKqPutEvent {
    public String year;
    public String month;

    public RecordKqPutEvent(String year, String month) {
        this.year = year;
        this.month = month;
    }
}
