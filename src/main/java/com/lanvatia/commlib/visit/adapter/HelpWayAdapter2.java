/*
 * Binds each HelpWayModel into the given layout, which must contain date_tv, type_tv and desc_tv.
 */
package com.lanvatia.commlib.visit.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.model.HelpWayModel;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;

import java.util.List;

public class HelpWayAdapter2 extends SingleTypeAdapter<HelpWayModel> {
    public HelpWayAdapter2(Context context, int layoutId, List<HelpWayModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, HelpWayModel model, int position) {
            // The add time, measure name and result text go in unformatted, with no empty-value
            // handling here.
            holder.setText(R.id.date_tv,model.addtime);
            holder.setText(R.id.type_tv, model.measureDicName);
            holder.setText(R.id.desc_tv, model.wayresult);
    }
}
