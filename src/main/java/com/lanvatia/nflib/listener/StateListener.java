/*
 * Reports a row's expanded or collapsed state at a given position.
 */
package com.lanvatia.nflib.listener;

public interface StateListener {
    /**
     * @param isExpanded 子列表展开状态
     */
    void onStateChanged(boolean isExpanded, int position);
}
