package com.lanvatia.wubacountry.village.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.village.model.MeetingItem;

import java.util.List;

/**
 * A menu of 议事管理: each item its icon and name, the figures (type 1) their count.
 */
public class MeetingItemAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<MeetingItem> items;

    public MeetingItemAdapter(Activity activity, List<MeetingItem> items) {
        this.activity = activity;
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_meeting_menu, parent, false);
        }
        MeetingItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.img_icon)).setImageResource(item.menuNormal);
        ((TextView) view.findViewById(R.id.txt_name)).setText(item.menuName);
        TextView count = view.findViewById(R.id.txt_count);
        count.setText(item.itemCount);
        count.setVisibility(item.itemType == 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}
