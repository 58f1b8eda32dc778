package com.lanvatia.commlib.organization.view.adapter;

import android.app.Activity;

import com.lanvatia.commlib.partycore.view.adapter.PartyOrgSelectAdapter;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;

import java.util.List;

/**
 * Organisations (branches, associations) to pick the one holding an activity from.
 */
public class BranchAdapter extends PartyOrgSelectAdapter {

    public BranchAdapter(Activity activity) {
        super(activity);
    }

    public void setData(List<PartyBranchBean> branches) {
        setBranches(branches);
    }
}
