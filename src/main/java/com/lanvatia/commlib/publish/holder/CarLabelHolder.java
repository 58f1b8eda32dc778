/*
 * Shows a row whose title and tags both come from the bound item, with the tags laid out in a
 * TagFlowLayout backed by the item's dictionary entries. Each tag view is inflated for its
 * position and handed to the inherited bindLabel with mode 0 and a final flag of true. What those
 * arguments change is decided inside bindLabel.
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
 * 车辆标签
 *
 */
public class CarLabelHolder extends DetailAdapter.DetailViewHolder{
    private final TagFlowLayout tagLayout;
    private TextView titleView;

    public CarLabelHolder(View itemView) {
        super(itemView);
        tagLayout=itemView.findViewById(R.id.gv_type);
        titleView=itemView.findViewById(R.id.title);

    }

    @Override
    protected void bindItem(final Context context, DetailItem2 item) {
        final BaseFormItem source = (BaseFormItem) item;
        // A null item or one without a dictionary leaves the row untouched, including any adapter
        // set by an earlier bind.
        if (source==null|| source.getDictionary()==null)return;
        titleView.setText(source.getName());
        tagLayout.setAdapter(new TagAdapter<ResultBean>(source.getDictionary().result) {
            @Override
            public View getView(FlowLayout parent, int position, ResultBean s) {

                // A fresh view with no parent is inflated for each position, so tag views are
                // never shared between positions.
                View v = View.inflate(context, R.layout.item_car_label, null);
                bindLabel(context,0,v,s,this,source.getDictionary().result,true);
                return v;
            }
        });
    }
    @Override
    protected void onRecycled() {

    }
}
