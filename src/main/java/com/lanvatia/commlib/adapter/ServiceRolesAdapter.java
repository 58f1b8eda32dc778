package com.lanvatia.commlib.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;

import java.util.List;

/**
 * The user's role homes (manager, convenience worker, headline account...) as a row of icons.
 */
public class ServiceRolesAdapter extends SingleTypeAdapter<BaseTitleGridBean> {

    public ServiceRolesAdapter(Context context, int layoutId, List<BaseTitleGridBean> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseTitleGridBean item, int position) {
        holder.setImage(R.id.iv_icon, item.icon);
    }
}
