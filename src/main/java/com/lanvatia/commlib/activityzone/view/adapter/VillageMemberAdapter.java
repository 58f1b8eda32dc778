package com.lanvatia.commlib.activityzone.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

/**
 * Villagers to pick from; a tap ticks or unticks one.
 */
public class VillageMemberAdapter extends BaseAdapter {
    private final Context context;
    private final List<VillageFriend.ItemBean> items;

    public VillageMemberAdapter(Context context, List<VillageFriend.ItemBean> items, VillageFriend selected) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_party_select, parent, false);
        final VillageFriend.ItemBean item = items.get(position);
        ImageView avatar = view.findViewById(R.id.img_userface);
        if (StringUtils.isEmpty(item.headimg)) {
            avatar.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(item.headimg, context, avatar);
        }
        ((TextView) view.findViewById(R.id.txt_username)).setText(item.name);
        ((CheckBox) view.findViewById(R.id.cb_select)).setChecked(item.isSelect);
        view.setOnClickListener(v -> {
            item.isSelect = !item.isSelect;
            notifyDataSetChanged();
        });
        return view;
    }
}
