package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;
import android.widget.GridLayout;

/**
 * The images of a feed post, up to nine in a grid.
 */
public class NineGridLayout extends GridLayout {
    public NineGridLayout(Context context) {
        super(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnGridItemClickListener itemClickListener;

    public interface OnGridItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * The images of the grid, by url.
     */
    public static class NineGridAdapter {
        private final Context context;
        private final List<String> urls;

        public NineGridAdapter(Context context, List<String> urls) {
            this.context = context;
            this.urls = urls;
        }
    }

    public void setOnItemClickListerner(OnGridItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * One square image per url, three to a row.
     */
    public void setAdapter(NineGridAdapter adapter) {
        removeAllViews();
        setColumnCount(3);
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        for (int i = 0; i < adapter.urls.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(adapter.context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(new ViewGroup.LayoutParams(size, size)));
            ImageLoader2.loadImage(adapter.urls.get(i), adapter.context, image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
