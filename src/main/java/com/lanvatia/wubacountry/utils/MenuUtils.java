package com.lanvatia.wubacountry.utils;

import android.view.View;

/**
 * 菜单控件的显示与隐藏
 */
public class MenuUtils {

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }
}
