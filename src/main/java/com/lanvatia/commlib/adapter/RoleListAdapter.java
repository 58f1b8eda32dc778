package com.lanvatia.commlib.adapter;

import android.content.Context;

import com.lanvatia.commlib.common.model.RolesItemModel;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * "我的身份" list: held roles with their lines (FocusRolesDelegate), the others with their action
 * (NoneRolesDelegate).
 */
public class RoleListAdapter extends BaseRecyclerAdapter<RolesItemModel> {

    public RoleListAdapter(Context context, List<RolesItemModel> data) {
        super(context, data);
        addDelegate(new FocusRolesDelegate(context));
        addDelegate(new NoneRolesDelegate(context, data.size()));
    }
}
