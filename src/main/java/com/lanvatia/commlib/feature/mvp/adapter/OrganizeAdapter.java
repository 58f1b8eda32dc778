package com.lanvatia.commlib.feature.mvp.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;

import java.util.List;

/**
 * The social organisations of the list: name, kind and address.
 */
public class OrganizeAdapter extends SingleTypeAdapter<LifeList.Life> {

    public OrganizeAdapter(Context context, int layoutId, List<LifeList.Life> data) {
        super(context, layoutId, data);
    }

    public List<LifeList.Life> getDatas() {
        return getData();
    }

    @Override
    protected void convert(BaseViewHolder holder, LifeList.Life life, int position) {
        holder.setText(R.id.name_tv, life.businessName);
        holder.setText(R.id.type_tv, life.categoriesname);
        holder.setText(R.id.address_tv, life.address);
    }
}
