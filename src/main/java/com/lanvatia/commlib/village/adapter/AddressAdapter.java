/*
 * Lists the village name of each NfAddress.Address for an AdapterView, recycling rows through
 * convertView with an AddressViewHolder kept in each row's tag.
 */
package com.lanvatia.commlib.village.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.NfAddress;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private List<NfAddress.Address> addresses;
    private LayoutInflater inflater;
    private Context context;

    public AddressAdapter(Context context, List<NfAddress.Address> list) {
        this.context = context;
        this.addresses = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null, because size() is called without a check.
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers cannot get the model from the adapter and must read the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        View view;
        // A fresh row is inflated and its holder is stored as the tag. Recycled rows get their
        // holder back from that tag instead of calling findViewById again.
        if (convertView == null) {
            holder = new AddressViewHolder();
            view = inflater.inflate(R.layout.item_village_name, null);
            holder.nameView = view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
            view = convertView;
        }
        NfAddress.Address address = addresses.get(position);
        holder.nameView.setText(address.village);
        return view;
    }

    class AddressViewHolder {
        TextView nameView;
    }
}
