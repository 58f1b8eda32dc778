/*
 * Shows a list of images: each string is passed to ImageLoader2 as the source for the row's image
 * view.
 */
package com.lanvatia.commlib.visit.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 图片列表适配器
 *
 */
public class ImageAdapter extends SingleTypeAdapter<String> {
    public ImageAdapter(Context context, @LayoutRes int layoutReferenceId, List<String> list) {
        super(context, layoutReferenceId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, String model, int position) {
        ImageView imageView = holder.getView(R.id.image);
        // The argument order here is source, context, view, unlike the context-first overload used
        // by other adapters in this package.
        ImageLoader2.loadImage(model, context, imageView);
    }
}
