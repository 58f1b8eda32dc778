package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * The pictures taken with a clock-in.
 */
public class PunchImageAdapter extends SingleTypeAdapter<String> {

    public PunchImageAdapter(Context context, int layoutId, List<String> images) {
        super(context, layoutId, images);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item, int position) {
        ImageLoader2.loadImage(context, item, (ImageView) holder.getView(R.id.punch_img));
    }
}
