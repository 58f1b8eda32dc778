package com.lanvatia.commlib.home.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

/**
 * Menu grid of a recycler list: each cell the icon (address, else resource) over the name.
 */
public class GridMenuAdapter extends SingleTypeAdapter<ItemBean> {

    public GridMenuAdapter(Context context, int layoutId, List<ItemBean> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ItemBean item, int position) {
        holder.setText(R.id.tv_grid_title, item.getName());
        holder.setImage(R.id.iv_grid_icon, StringUtils.isEmpty(item.getIcStr()) ? (Object) item.getIcon() : item.getIcStr());
    }
}
