/*
 * Binds ResultBean labels to image-and-caption views for an AdapterView, with captions in
 * resume_text2. Items come from the two-argument constructor or from setItems, and the
 * one-argument constructor starts with an empty list. Each view is reused through its tag and
 * shows the first icon URL or a placeholder, followed by any non-zero resId.
 */
package com.lanvatia.nflib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends BaseAdapter {
    private Context context;
    private List<ResultBean> items = new ArrayList<>();
    private LayoutInflater inflater;

    public LabelAdapter(Context mContext) {
        context = mContext;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is held by reference; passing null gives zero rows because getCount checks for
     * null.
     */
    public LabelAdapter(Context mContext, List<ResultBean> list) {
        context = mContext;
        inflater = LayoutInflater.from(context);
        items = list;
    }

    /**
     * Swaps the reference without calling notifyDataSetChanged.
     */
    public void setItems(List<ResultBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A view without a tag is inflated anew rather than reused.
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_image_lable, null);
            viewHolder.name = view.findViewById(R.id.txt_light_name);
            viewHolder.icon = view.findViewById(R.id.img_photo);
            view.setTag(viewHolder);
        }
        if (items != null && items.size() > 0) {
            ResultBean resultBean = items.get(position);
            viewHolder.name.setText(resultBean.name);
            viewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.resume_text2));
            // Only the first URL in icon is shown. With no URLs the placeholder is set, and a
            // non-zero resId is then requested into the same view either way.
            if (resultBean.icon != null && resultBean.icon.size() > 0)
                ImageLoader2.loadImage(context, resultBean.icon.get(0), viewHolder.icon);
            else
                viewHolder.icon.setImageResource(R.mipmap.image_holder);
            if (resultBean.resId != 0)
                ImageLoader2.loadResource(resultBean.resId, context, viewHolder.icon);
        }
        return view;
    }

    class ViewHolder {
        public TextView name;
        public ImageView icon;
    }
}
