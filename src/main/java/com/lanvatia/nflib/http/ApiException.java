package com.lanvatia.nflib.http;

/**
 * A request of the older API classes that could not be made.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
