package com.lanvatia.commlib.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;

import java.util.List;

/**
 * A row of titles over the home page's menu.
 */
public class TitleAdapter extends SingleTypeAdapter<String> {

    public TitleAdapter(Context context, int layoutId, List<String> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item, int position) {
        holder.setText(R.id.tv_title, item);
    }
}
