package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvatia.nflib.R;

/**
 * Two actions on the user's own item (编辑, 删除), each with its icon; a tap is handed to the
 * listener, which tells them apart by txt_menu1 and txt_menu2.
 */
public class MenuPopupWindow extends PopupWindow {
    private final View view;

    public MenuPopupWindow(Context context, String type, String userId, int firstIcon, int secondIcon) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.menu_popup, null);
        ((TextView) view.findViewById(R.id.txt_menu1)).setCompoundDrawablesWithIntrinsicBounds(firstIcon, 0, 0, 0);
        ((TextView) view.findViewById(R.id.txt_menu2)).setCompoundDrawablesWithIntrinsicBounds(secondIcon, 0, 0, 0);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void setOnMenuClickListener(View.OnClickListener listener) {
        view.findViewById(R.id.txt_menu1).setOnClickListener(listener);
        view.findViewById(R.id.txt_menu2).setOnClickListener(listener);
    }
}
