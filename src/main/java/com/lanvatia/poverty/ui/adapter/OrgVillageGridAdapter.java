package com.lanvatia.poverty.ui.adapter;

import android.content.Context;

import com.lanvatia.poverty.model.PovertyVillageByOrg;

import java.util.List;

/**
 * The poor villages a help unit helps, in a grid.
 */
public class OrgVillageGridAdapter extends NameListAdapter<PovertyVillageByOrg> {

    public OrgVillageGridAdapter(Context context, List<PovertyVillageByOrg> villages) {
        super(context, villages);
    }

    @Override
    protected String nameOf(PovertyVillageByOrg village) {
        return village.name;
    }
}
