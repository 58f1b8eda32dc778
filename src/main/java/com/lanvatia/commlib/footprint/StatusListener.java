/*
 * Declares a single callback that receives an integer status value.
 */
package com.lanvatia.commlib.footprint;

/**
 * 状态回调
 */

public interface StatusListener {
    void onStatus(int status);
}
