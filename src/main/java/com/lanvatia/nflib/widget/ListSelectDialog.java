package com.lanvatia.nflib.widget;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/**
 * A list of names to pick one from; the listener gets its position.
 */
public class ListSelectDialog {
    private final AlertDialog dialog;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public ListSelectDialog(Context context, List<String> names) {
        dialog = new AlertDialog.Builder(context).setItems(names.toArray(new String[0]), (d, which) -> {
            if (listener != null) {
                listener.onItemSelected(which);
            }
        }).create();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
