package com.lanvatia.nflib.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;

/**
 * Two menu items (text and icon) in a layer; a tap is reported with the item's id (txt_menu1,
 * txt_menu2).
 */
public class MenuPopup extends android.widget.PopupWindow {
    private final TextView menu1;
    private final TextView menu2;

    public MenuPopup(Context context, String text1, String text2, int icon1, int icon2) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        menu1 = item(context, R.id.txt_menu1, text1, icon1);
        menu2 = item(context, R.id.txt_menu2, text2, icon2);
        layout.addView(menu1);
        layout.addView(menu2);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    private static TextView item(Context context, int id, String text, int icon) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return view;
    }

    public void setMenuClickListener(View.OnClickListener listener) {
        menu1.setOnClickListener(listener);
        menu2.setOnClickListener(listener);
    }
}
