package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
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

    /**
     * Lays out one image per url, three to a row.
     */
    public void setAdapter(NineGridAdapter adapter) {
        removeAllViews();
        setColumnCount(3);
        for (int i = 0; i < adapter.urls.size(); i++) {
            final int position = i;
            android.widget.ImageView image = new android.widget.ImageView(getContext());
            int size = getResources().getDisplayMetrics().widthPixels / 4;
            addView(image, new LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
            com.lanvatia.nflib.utils.ImageLoader2.loadImage(adapter.urls.get(i), getContext(), image);
            image.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    private OnGridItemClickListener itemClickListener;

    public void setOnItemClickListerner(OnGridItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnGridItemClickListener {
        void onItemClick(android.view.View v, int position);
    }

    public static class NineGridAdapter {
        private final java.util.List<String> urls;

        public NineGridAdapter(Context context, java.util.List<String> urls) {
            this.urls = urls;
        }
    }
}
