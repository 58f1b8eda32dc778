package com.lanvatia.commlib.main.mvp.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.HomeMsgModel;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;

import java.util.List;

/**
 * The latest messages (最新消息): each row its title and text.
 */
public class HomeMsgAdapter extends SingleTypeAdapter<HomeMsgModel> {

    public HomeMsgAdapter(Context context, int layoutId, List<HomeMsgModel> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeMsgModel item, int position) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getContent());
    }
}
