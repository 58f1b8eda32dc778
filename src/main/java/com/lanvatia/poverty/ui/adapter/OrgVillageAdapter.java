package com.lanvatia.poverty.ui.adapter;

import android.content.Context;

import com.lanvatia.poverty.model.OrgByPovertyVillageList;

import java.util.List;

/**
 * The help units of a poor village.
 */
public class OrgVillageAdapter extends NameListAdapter<OrgByPovertyVillageList> {

    public OrgVillageAdapter(Context context, List<OrgByPovertyVillageList> orgs) {
        super(context, orgs);
    }

    @Override
    protected String nameOf(OrgByPovertyVillageList org) {
        return org.name;
    }
}
