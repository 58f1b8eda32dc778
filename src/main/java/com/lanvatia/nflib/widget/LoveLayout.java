package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvatia.nflib.R;

/**
 * The layer of a feed item over which a double tap's hearts are shown.
 */
public class LoveLayout extends RelativeLayout {
    /**
     * Hearts over a playing video.
     */
    public static final int ANIM_TYPE_VIDEO = 1;
    private int animType;
    private int loveWidth = 120, loveHeight = 120;
    private OnPraiseListener praiseListener;

    public LoveLayout(Context context) {
        super(context);
    }

    public LoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnim_type(int animType) {
        this.animType = animType;
    }

    public void setLoveSize(int width, int height) {
        this.loveWidth = width;
        this.loveHeight = height;
    }

    public void setOnPaiseLoveLisnter(OnPraiseListener listener) {
        this.praiseListener = listener;
    }

    /**
     * A heart rises and fades at the point touched; the item is liked.
     */
    public void addLove(int x, int y) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.mipmap.icon_heart_press);
        LayoutParams params = new LayoutParams(loveWidth, loveHeight);
        params.leftMargin = x - loveWidth / 2;
        params.topMargin = y - loveHeight / 2;
        addView(heart, params);
        heart.animate().translationY(-loveHeight).alpha(0f).setDuration(800).withEndAction(() -> removeView(heart)).start();
        if (praiseListener != null) {
            praiseListener.onClick();
        }
    }

    public interface OnPraiseListener {
        void onClick();
    }

    public interface OnLoveClickListener extends OnPraiseListener {
    }
}
