package com.lanvatia.poverty.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvatia.nflib.model.NfAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the places of an area list (level 3: its districts, 4: its towns).
 */
public class AddressPickerDialog extends Dialog {

    public interface OnAddressSelectListener {
        void onAddressSelected(NfAddress.Address address);
    }

    private OnAddressSelectListener listener;

    public AddressPickerDialog(Context context, String title, final NfAddress address, int level) {
        super(context);
        setTitle(title);
        List<String> names = new ArrayList<>();
        for (NfAddress.Address place : address.result) {
            names.add(level == 3 ? place.area : level == 4 ? place.country : place.village);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onAddressSelected(address.result.get(position));
                }
            }
        });
        setContentView(listView);
    }

    public void setOnAddressSelectListener(OnAddressSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shown for the tapped view.
     */
    public void show(View anchor) {
        show();
    }
}
