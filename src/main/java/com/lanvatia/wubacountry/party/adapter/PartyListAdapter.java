/*
 * Adapter over an untyped list for a party listing; it takes an activity, a mode and a keyword at
 * construction. getCount and getItem read the list directly, so the list must be non-null and
 * positions must be in range.
 */
package com.lanvatia.wubacountry.party.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class PartyListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Raw List, so getItem returns plain Object and callers must cast to whatever element type
     * they stored.
     */
    private List items;
    private int mode;
    private String keyword;

    public PartyListAdapter(Activity activity, List items, int mode, String keyword) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.mode = mode;
        this.items = items;
        this.keyword = keyword;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    class Holder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView branchView;
        public TextView stateView;
    }
}
