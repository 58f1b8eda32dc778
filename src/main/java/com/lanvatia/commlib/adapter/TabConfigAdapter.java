package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.model.TabConfigModel;

import java.util.List;

/**
 * The tabs to choose from; a chosen one is marked.
 */
public class TabConfigAdapter extends SingleTypeAdapter<TabConfigModel> {

    public TabConfigAdapter(Context context, int layoutId, List<TabConfigModel> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TabConfigModel item, int position) {
        TextView name = holder.getView(R.id.tv_name);
        name.setText(item.name);
        name.setSelected(item.isSelect);
        name.setBackgroundResource(item.isSelect ? R.drawable.nf_orange_bg : R.drawable.nf_white_bg_grary_border);
    }
}
