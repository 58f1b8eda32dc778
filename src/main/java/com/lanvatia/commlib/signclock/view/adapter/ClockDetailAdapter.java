package com.lanvatia.commlib.signclock.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.model.ClockDetailMemberResultModel;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;

import java.util.List;

/**
 * One member behind a statistics count: name, clock time and place.
 */
public class ClockDetailAdapter extends SingleTypeAdapter<ClockDetailMemberResultModel.ClockMemberModel> {

    public ClockDetailAdapter(Context context, int layoutId, List<ClockDetailMemberResultModel.ClockMemberModel> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClockDetailMemberResultModel.ClockMemberModel item, int position) {
        holder.setText(R.id.name_tv, item.nickname);
        holder.setText(R.id.time_tv, item.clockSignTime);
        holder.setText(R.id.address_tv, item.address);
    }
}
