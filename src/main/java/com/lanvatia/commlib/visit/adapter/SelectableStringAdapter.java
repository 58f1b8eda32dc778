/*
 * Single-choice list of strings. The row at selectedIndex is drawn with orange text and the focus
 * background, and the other rows with black text and the plain background.
 */
package com.lanvatia.commlib.visit.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;

import java.util.List;

/**
 * 适配器适用于可选择一种的选项
 *
 */
public class SelectableStringAdapter extends SingleTypeAdapter<String> {
    /**
     * -1 matches no position, so nothing starts selected.
     */
    public int selectedIndex = -1;
    public SelectableStringAdapter(Context context, @LayoutRes int layoutReferenceId, List<String> list) {
        super(context, layoutReferenceId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, String model, int position) {
        TextView nameTv = holder.getView(R.id.content_tv);
        // Both branches set colour and background, because a recycled row keeps the styling from
        // its previous position.
        if (selectedIndex == position) {
            nameTv.setTextColor(context.getResources().getColor(R.color.nf_orange));
            nameTv.setBackground(context.getResources().getDrawable(R.drawable.record_evaluate_focus));
        } else {
            nameTv.setTextColor(context.getResources().getColor(R.color.black));
            nameTv.setBackground(context.getResources().getDrawable(R.drawable.record_evaluate));
        }
        holder.setText(R.id.content_tv, model);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Rows restyle only when they are rebound, since no change notification is sent here.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
