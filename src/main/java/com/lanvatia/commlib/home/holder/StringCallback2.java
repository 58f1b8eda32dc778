/*
 * Single-method callback that hands one String result to its implementer.
 */
package com.lanvatia.commlib.home.holder;

public interface StringCallback2 {
    void onResult(String result);
}
