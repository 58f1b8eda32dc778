package com.lanvatia.commlib.common.model;

/**
 * A footprint the server holds: its points as JSON text.
 */
public class FootPrintDetailModel {
    public String points;
}
