package com.lanvatia.nflib.common.adapter;

/**
 * An item that can stand for "nothing to show".
 */
public interface EmptyCheckable {
    boolean isEmpty();
}
