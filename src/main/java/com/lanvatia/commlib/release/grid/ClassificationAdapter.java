package com.lanvatia.commlib.release.grid;

import android.content.Context;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.model.ResultBean;

import java.util.List;

/**
 * The kinds of a publish form in a grid, the one picked highlighted (the first at the start).
 */
public class ClassificationAdapter extends SingleTypeAdapter<ResultBean> {
    private int selectedPosition;

    public ClassificationAdapter(Context context, int layoutId, List<ResultBean> data) {
        super(context, layoutId, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, ResultBean item, int position) {
        TextView name = holder.getView(R.id.tv_label);
        name.setText(item.name);
        name.setBackgroundResource(position == selectedPosition ? R.drawable.nf_orange_bg : R.drawable.nf_white_bg_grary_border);
        name.setTextColor(context.getResources().getColor(position == selectedPosition ? R.color.white : R.color.text_gray));
    }
}
