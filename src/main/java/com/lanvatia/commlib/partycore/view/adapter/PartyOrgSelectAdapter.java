package com.lanvatia.commlib.partycore.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.model.Partymember;

import java.util.ArrayList;
import java.util.List;

/**
 * Party branches to pick one from (选择参会党组织); the members picked before are kept and handed
 * back with it.
 */
public class PartyOrgSelectAdapter extends BaseAdapter {
    private final Activity activity;
    private List<PartyBranchBean> branches = new ArrayList<>();
    private ArrayList<Partymember.ListBean> selectedPartys = new ArrayList<>();
    private PartyBranchBean selectedBranch;

    public PartyOrgSelectAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setSelected(ArrayList<Partymember.ListBean> partys, PartyBranchBean branch) {
        if (partys != null) {
            selectedPartys = partys;
        }
        selectedBranch = branch;
    }

    public void setBranches(List<PartyBranchBean> branches) {
        this.branches = branches == null ? new ArrayList<PartyBranchBean>() : branches;
    }

    public ArrayList<Partymember.ListBean> getSelectedPartys() {
        return selectedPartys;
    }

    public PartyBranchBean getSelectedBranch() {
        return selectedBranch;
    }

    @Override
    public int getCount() {
        return branches.size();
    }

    @Override
    public Object getItem(int position) {
        return branches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_party_org_select, parent, false);
        final PartyBranchBean branch = branches.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(branch.name);
        ((CheckBox) view.findViewById(R.id.cb_select)).setChecked(selectedBranch != null && branch.id != null && branch.id.equals(selectedBranch.id));
        view.setOnClickListener(v -> {
            selectedBranch = selectedBranch != null && branch.id != null && branch.id.equals(selectedBranch.id) ? null : branch;
            notifyDataSetChanged();
        });
        return view;
    }
}
