/*
 * Renders a list of order action buttons. The first button gets white text on one drawable and the
 * others get orange text on a different drawable. Only the urge-reminder action can show a count
 * badge. The base adapter supplies the context and calls convert for each item with its position.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.model.OrderActionBtnModel;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;

import java.util.List;

public class OrderActionAdapter extends SingleTypeAdapter<OrderActionBtnModel> {

    public OrderActionAdapter(Context context, int layoutId, List<OrderActionBtnModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, OrderActionBtnModel item, int position) {
        TextView nameView = viewHolder.getView(R.id.name_tv);
        // The style depends only on position, so whichever action comes first in the list gets the
        // highlighted look.
        if (position == 0) {
            nameView.setTextColor(Color.WHITE);
            nameView.setBackgroundResource(R.drawable.button_visit_write_stroke);
        } else {
            nameView.setTextColor(context.getResources().getColor(R.color.nf_orange));
            nameView.setBackgroundResource(R.drawable.button_visit_write);
        }
        nameView.setText(item.name);
        TextView urgeCountView = viewHolder.getView(R.id.count_tv);
        // The badge appears only for that exact name with a non-zero count. Every other case hides
        // it with GONE, so a reused view never keeps an old badge.
        if (item.name.equals("催办提醒") && item.urgeNum != 0) {
            urgeCountView.setVisibility(View.VISIBLE);
            // Counts above 99 are capped, so 150 shows as 99+ while 99 shows as 99.
            if (item.urgeNum > 99) {
                urgeCountView.setText("99+");
            } else {
                urgeCountView.setText(item.urgeNum + "");
            }
        } else {
            urgeCountView.setVisibility(View.GONE);
        }
    }
}
