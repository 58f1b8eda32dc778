/*
 * Callbacks for an item: customize its title view, report value changes by position, report tab
 * selection.
 */
package com.lanvatia.nflib.utils;

import android.widget.TextView;

public interface ItemCallback {
    //item title,content自定义操作
    void bindTextView(TextView titleView);

    //值改变事件
    void onValueChanged(int itemPosition, String value);

    void onTabSelected(int tabPosition);
}
