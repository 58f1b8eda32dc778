package com.lanvatia.nflib.model;

/**
 * One parsed reply with its data converted to T.
 */
public class NFNewNetBean<T> {
    public int code;
    public String responsemsg;
    public T data;
    public int id;
}
