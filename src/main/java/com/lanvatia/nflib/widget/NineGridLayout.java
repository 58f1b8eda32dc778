package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * The images of a feed post, up to nine in a grid.
 */
public class NineGridLayout extends GridLayout {
    private OnGridItemClickListener itemClickListener;

    public interface OnGridItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The addresses of the images to show.
     */
    public static class NineGridAdapter {
        private final Context context;
        private final List<String> urls;

        public NineGridAdapter(Context context, List<String> urls) {
            this.context = context;
            this.urls = urls;
        }
    }

    public NineGridLayout(Context context) {
        super(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the first nine images, three to a row; a tap reports the image's position.
     */
    public void setAdapter(NineGridAdapter adapter) {
        removeAllViews();
        setColumnCount(3);
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        for (int i = 0; i < Math.min(9, adapter.urls.size()); i++) {
            final int position = i;
            ImageView image = new ImageView(adapter.context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader2.loadImage(adapter.urls.get(i), adapter.context, image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            addView(image, new LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
        }
    }

    public void setOnItemClickListerner(OnGridItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
