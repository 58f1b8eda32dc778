package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.NfAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the area tree: each place by the name of its level, the chosen one marked.
 */
public class AddressAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private List<NfAddress.Address> data = new ArrayList<>();

    public AddressAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Over a list the caller keeps filling in place (e.g. the nodes of the party organisation tree).
     */
    @SuppressWarnings("unchecked")
    public AddressAdapter(Context context, List<? extends NfAddress.Address> data, int layoutId) {
        this(context, layoutId);
        this.data = (List<NfAddress.Address>) data;
    }

    public void setData(List<NfAddress.Address> data) {
        this.data = data == null ? new ArrayList<NfAddress.Address>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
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
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        NfAddress.Address address = data.get(position);
        TextView nameView = convertView.findViewById(R.id.tv_address_name);
        nameView.setText(nameOf(address));
        nameView.setTextColor(ContextCompat.getColor(context, address.isSelect ? R.color.nf_orange : R.color.black33));
        return convertView;
    }

    private static String nameOf(NfAddress.Address address) {
        switch (address.type) {
            case 1:
                return address.province;
            case 2:
                return address.city;
            case 3:
                return address.area;
            case 4:
                return address.country;
            default:
                return address instanceof com.lanvatia.commlib.party.model.Address ? ((com.lanvatia.commlib.party.model.Address) address).name : address.village;
        }
    }
}
