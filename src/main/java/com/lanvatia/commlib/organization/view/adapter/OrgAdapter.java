package com.lanvatia.commlib.organization.view.adapter;

import android.app.Activity;

import com.lanvatia.wubacountry.app.party.adapter.PartyMemberAdapter;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.model.Partymember;

import java.util.ArrayList;

/**
 * The members and organisation picked to join an activity, as a grid.
 */
public class OrgAdapter extends PartyMemberAdapter {

    public OrgAdapter(Activity activity) {
        super(activity);
    }

    public void setSelected(ArrayList<Partymember.ListBean> members, PartyBranchBean branch) {
        setData(members, branch);
    }
}
