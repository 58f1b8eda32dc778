package com.lanvatia.nflib.widget.listener;

/**
 * An action (report, follow, shield, delete...: its code) chosen on an item of a list.
 */
public interface ItemActionListener {
    void onItemAction(int action, Object item);
}
