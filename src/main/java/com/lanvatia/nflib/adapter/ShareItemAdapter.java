/*
 * Binds each share target's icon and title into a list row, and passes the tapped target to the
 * listener given at construction.
 */
package com.lanvatia.nflib.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.model.ShareItemType;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.List;

/**
 * 类描述：列表适配器
 */
public class ShareItemAdapter extends SingleTypeAdapter<ShareItemType> {
    private ShareDialog.OnShareItemClickListener listener;

    public ShareItemAdapter(Context context, int layoutResId, List<ShareItemType> datas, ShareDialog.OnShareItemClickListener listener) {
        super(context, layoutResId, datas);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShareItemType item, int position) {
        ((ImageView) holder.getView(R.id.item_iv_share)).setImageResource(item.getIcon());
        ((TextView) holder.getView(R.id.item_tv_share)).setText(item.getTitle());
        // The listener is read at tap time, so a null listener makes taps do nothing; each tap
        // reports the item bound to that row.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareItemClick(item);
                }
            }
        });
    }
}
