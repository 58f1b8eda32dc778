package com.lanvatia.wubacountry.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;

/**
 * A menu of two actions (txt_menu1, txt_menu2), each a text with its icon; a tap goes to the menu
 * listener, which tells them apart by the view id.
 */
public class ActionPopupWindow extends PopupWindow {
    private final TextView menu1;
    private final TextView menu2;

    public ActionPopupWindow(Activity activity, String text1, String text2, int icon1, int icon2) {
        super(View.inflate(activity, R.layout.pop_action_menu, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        menu1 = getContentView().findViewById(R.id.txt_menu1);
        menu2 = getContentView().findViewById(R.id.txt_menu2);
        menu1.setText(text1);
        menu2.setText(text2);
        menu1.setCompoundDrawablesWithIntrinsicBounds(icon1, 0, 0, 0);
        menu2.setCompoundDrawablesWithIntrinsicBounds(icon2, 0, 0, 0);
    }

    public void setOnMenuClickListener(View.OnClickListener listener) {
        menu1.setOnClickListener(listener);
        menu2.setOnClickListener(listener);
    }
}
