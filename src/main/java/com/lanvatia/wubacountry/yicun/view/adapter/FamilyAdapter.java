package com.lanvatia.wubacountry.yicun.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.CommonLists;
import com.lanvatia.wubacountry.yicun.model.Family;

import java.util.List;

/**
 * The family members of an application: name and relationship (kept as its position in
 * CommonLists.RELATIONSHIPS).
 */
public class FamilyAdapter extends BaseAdapter {
    private final Context context;
    private final List<Family> families;

    public FamilyAdapter(Context context, List<Family> families) {
        this.context = context;
        this.families = families;
    }

    @Override
    public int getCount() {
        return families.size();
    }

    @Override
    public Object getItem(int position) {
        return families.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family, parent, false);
        }
        Family family = families.get(position);
        ((TextView) convertView.findViewById(R.id.txt_family_name)).setText(family.name);
        ((TextView) convertView.findViewById(R.id.txt_family_relationship)).setText(CommonLists.RELATIONSHIPS.get(Integer.parseInt(family.relationship)));
        return convertView;
    }
}
