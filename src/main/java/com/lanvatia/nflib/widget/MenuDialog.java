package com.lanvatia.nflib.widget;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices (e.g. take a photo / pick from the album); the tapped one is reported by its id.
 */
public class MenuDialog {
    private final Context context;
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();
    private OnMenuItemClickListener listener;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int resId, Object object);
    }

    public MenuDialog(Context context) {
        this.context = context;
    }

    /**
     * An item showing the string titleRes, reported as id.
     */
    public void addMenuItem(int titleRes, int id) {
        titles.add(context.getString(titleRes));
        ids.add(id);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context).setItems(titles.toArray(new String[0]), (dialog, which) -> {
            if (listener != null) {
                listener.onMenuItemClick(ids.get(which), titles.get(which));
            }
        }).show();
    }
}
