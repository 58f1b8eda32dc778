/*
 * ViewHolder with a per-holder cache of child views keyed by id, plus small helpers for text,
 * alpha and Glide image loading; every setter finds its child through getView.
 */
package com.lanvatia.nflib.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    /**
     * Lookup cache keyed by view id, filled lazily by getView.
     */
    private SparseArray<View> views;
    private Context context;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        views = new SparseArray<View>();
    }

    public static BaseViewHolder fromView(Context context, View itemView) {
        return new BaseViewHolder(context, itemView);
    }

    public static BaseViewHolder inflate(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(context, itemView);
    }

    public View getItemView() {
        return rootView;
    }

    /**
     * 通过ID获取控件
     */
    public <T extends View> T getView(int viewId) {
        // findViewById runs once per id; a missing id stays null and is searched for again on each
        // call.
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a wrong T fails with a ClassCastException at the caller's assignment.
        return (T) view;
    }

    /**
     * 用于不支持透明度动画的情形
     */
    @SuppressLint("NewApi")
    public BaseViewHolder setAlpha(int viewId, float alpha) {
        // Before API 11 View.setAlpha is unavailable, so a zero-length AlphaAnimation with
        // fillAfter holds the alpha instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(viewId).setAlpha(alpha);
        } else {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            getView(viewId).startAnimation(animation);
        }
        return this;
    }

    public void setImage(int viewId, Object url) {
        // Defaults both the placeholder and the error resource id to 0.
        setImage(viewId, url, 0);
    }

    public void setImage(int viewId, Object url, int defResId) {
        setImage(viewId, url, defResId, 0);
    }

    public void setImage(int viewId, Object url, int defResId, int errResId) {
        // The view at viewId must be an ImageView, or the cast throws.
        loadImage((ImageView) getView(viewId), url, defResId, errResId);
    }

    public void loadImage(ImageView imageView, Object model, int defResId, int errResId) {
        RequestOptions options = new RequestOptions()
                .placeholder(defResId)
                .error(errResId);

        // Glide.with ties the request to the lifecycle of the context given to this holder.
        Glide.with(context)
                .load(model)
                .apply(options)
                .into(imageView);

    }

    /**
     * 设置TextView的值
     */
    public BaseViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

}
