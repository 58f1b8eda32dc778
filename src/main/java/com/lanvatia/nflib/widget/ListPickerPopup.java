package com.lanvatia.nflib.widget;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/**
 * A list to pick one entry from; the index picked goes to the listener.
 */
public class ListPickerPopup {
    private final AlertDialog dialog;
    private OnItemPickListener listener;

    public ListPickerPopup(Context context, List<String> items) {
        dialog = new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (d, which) -> {
                    if (listener != null) listener.onItemPicked(which);
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void setOnItemPickListener(OnItemPickListener listener) {
        this.listener = listener;
    }

    public interface OnItemPickListener {
        void onItemPicked(int index);
    }
}
