package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * The covers of an article in a row of three.
 */
public class CmsImageLayout extends GridView {

    public CmsImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(3);
    }

    /**
     * Shows at most three covers.
     */
    public static class ImageGridAdapter extends BaseAdapter {
        private final Context context;
        private final List<String> images;

        public ImageGridAdapter(Context context, List<String> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return Math.min(images.size(), 3);
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 80)));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader2.loadImage(context, images.get(position), image);
            return image;
        }
    }
}
