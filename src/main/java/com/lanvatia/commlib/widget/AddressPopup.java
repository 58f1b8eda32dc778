package com.lanvatia.commlib.widget;

import android.content.Context;
import android.view.View;

import com.lanvatia.nflib.widget.AreaPickerDialog;

/**
 * The places under the user's area as a drop-down; the one picked is reported with its name and
 * code and stays the selection until cleared.
 */
public class AddressPopup extends AreaPickerDialog {
    private String selectedCode;

    public interface AddressSelectListener {
        void onSelected(String topName, String code);
    }

    public AddressPopup(Context context) {
        super(context);
    }

    public boolean hasSelection() {
        return selectedCode != null;
    }

    public void clearSelection() {
        selectedCode = null;
        resetArea(null, null, null);
    }

    public void showBelow(View anchor) {
        showAt(anchor);
    }

    public void setOnAddressSelectListener(final AddressSelectListener listener) {
        setOnAreaSelectListener((name, code) -> {
            selectedCode = code;
            listener.onSelected(name, code);
        });
    }
}
