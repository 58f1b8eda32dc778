/*
 * Adapter that shows party branches as labels, of which one at most is highlighted at a time. The
 * selection lives in each bean's isSeclect flag, so the list passed to the constructor is shared
 * with the caller and changed in place. Tapping a label sets the flag on that position alone and
 * refreshes the list.
 */
package com.lanvatia.wubacountry.party.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.R;

import java.util.List;

/**
 * 党组织 支部 Adapter
 *
 */
public class PartyBranchAdapter extends BaseAdapter {
    private List<PartyBranchBean> branches;
    private LayoutInflater inflater;
    private Context context;

    public PartyBranchAdapter(Context context, List<PartyBranchBean> branches) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.branches = branches;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null.
        return branches.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so the selected branch has to be read from the isSeclect flags in the
        // caller's list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so no state from a
        // recycled row can leak into this one.
        convertView = inflater.inflate(R.layout.item_party_org_branch, null);
        TextView tv_branch = convertView.findViewById(R.id.tv_branch);
        tv_branch.setText(branches.get(position).name);
        if (branches.get(position).isSeclect) {
            tv_branch.setBackgroundResource(R.drawable.nf_orange_bg);
            tv_branch.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tv_branch.setBackgroundResource(R.drawable.background_line_3);
            tv_branch.setTextColor(context.getResources().getColor(R.color.resume_text2));
        }
        tv_branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < branches.size(); i++) {
                    // Clears every other flag. For example, tapping position 2 among 4 branches
                    // leaves only index 2 true.
                    branches.get(i).isSeclect = i == position;
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

}
