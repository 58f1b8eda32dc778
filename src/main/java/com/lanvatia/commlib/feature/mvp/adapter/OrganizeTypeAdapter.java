package com.lanvatia.commlib.feature.mvp.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.model.ResultBean;

import java.util.List;

/**
 * The kinds of organisations to choose from; the chosen one is marked.
 */
public class OrganizeTypeAdapter extends SingleTypeAdapter<ResultBean> {
    private int selectedPosition;

    public OrganizeTypeAdapter(Context context, int layoutId, List<ResultBean> data) {
        super(context, layoutId, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, ResultBean type, int position) {
        TextView name = holder.getView(R.id.name_tv);
        name.setText(type.name);
        name.setSelected(position == selectedPosition);
    }
}
