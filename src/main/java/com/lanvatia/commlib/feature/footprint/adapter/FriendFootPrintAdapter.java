package com.lanvatia.commlib.feature.footprint.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FriendFootPrintListModel;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * One row of the footprint ranking: rank, avatar, name and distance.
 */
public class FriendFootPrintAdapter extends SingleTypeAdapter<FriendFootPrintListModel.FriendFootPrintModel> {

    public FriendFootPrintAdapter(Context context, int layoutId, List<FriendFootPrintListModel.FriendFootPrintModel> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, FriendFootPrintListModel.FriendFootPrintModel item, int position) {
        holder.setText(R.id.ranking_tv, item.rank > 0 ? item.rank + "" : (position + 1) + "");
        ImageLoader2.loadImage(context, item.headimg, (ImageView) holder.getView(R.id.avatar_img));
        holder.setText(R.id.name_tv, item.nickname);
        holder.setText(R.id.distance_tv, "总距离：" + item.distance + "公里");
    }
}
