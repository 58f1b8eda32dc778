package com.lanvatia.wubacountry.utils;

import android.view.View;

/**
 * 选项卡等控件的点击动作回调
 */
public interface ActionHandler {
    void onAction(int action, View view);
}
