package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.NfAddress;

import java.util.List;

/**
 * The villages chosen before, by name.
 */
public class RecordAddressAdapter extends BaseAdapter {
    private final Context context;
    private final List<NfAddress.Address> data;

    public RecordAddressAdapter(Context context, List<NfAddress.Address> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record_address, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_address_name)).setText(data.get(position).village);
        return convertView;
    }
}
