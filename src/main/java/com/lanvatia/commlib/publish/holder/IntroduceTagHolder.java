/*
 * Shows an introduction row that works like the car label row: the title and tags come from the
 * item's dictionary and are laid out in a TagFlowLayout. The same tag layout is used, but
 * bindLabel is called with mode 2 and a final flag of false.
 */
package com.lanvatia.commlib.publish.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.detail.adapter.DetailAdapter;
import com.lanvatia.commlib.publish.model.BaseFormItem;
import com.lanvatia.commlib.publish.model.DetailItem2;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

/**
 * 介绍
 *
 */
public class IntroduceTagHolder extends DetailAdapter.DetailViewHolder{
    private final TagFlowLayout introduceLayout;
    private TextView titleView;

    public IntroduceTagHolder(View itemView) {
        super(itemView);
        introduceLayout=itemView.findViewById(R.id.gv_introduce);
        titleView=itemView.findViewById(R.id.title);

    }

    @Override
    protected void bindItem(final Context context, DetailItem2 item) {
        final BaseFormItem source = (BaseFormItem) item;
        // Without a dictionary, the row keeps whatever title and tags it showed before.
        if (source.getDictionary()==null)return;
        titleView.setText(source.getName());
        introduceLayout.setAdapter(new TagAdapter<ResultBean>(source.getDictionary().result) {
            @Override
            public View getView(FlowLayout parent, int position, ResultBean s) {
                View v = View.inflate(context, R.layout.item_car_label, null);
                // Only the arguments 2 and false differ from the car label row, so any difference
                // in how tags behave comes from bindLabel.
                bindLabel(context,2,v,s,this,source.getDictionary().result,false);
                return v;
            }
        });
    }
    @Override
    protected void onRecycled() {

    }
}
