/*
 * Fills a grid with icon-and-name cells from a list of ItemBean, reusing cells through a view
 * holder stored as each cell's tag. An icon resource id of 0 means the icon comes from the bean's
 * URL string, which ImageLoader2 loads when it is non-empty; any other id is set directly as a
 * resource.
 */
package com.lanvatia.wubacountry.zhengxie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;

import java.util.List;

public class ItemGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Must be non-null, because getCount calls size() on it directly; the caller's list is kept by
     * reference.
     */
    private List<ItemBean> items;
    private Context context;

    public ItemGridAdapter(Context context, List<ItemBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public ItemGridAdapter(Context context, List<ItemBean> items, boolean newStyle) {
        this(context, items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ItemViewHolder {
        ImageView iconView;
        TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        View view = convertView;
        // A null convertView means a fresh cell; otherwise the holder comes back from the tag set
        // on creation.
        if (view == null) {
            viewHolder = new ItemViewHolder();
            view = inflater.inflate(R.layout.grid_item, null);
            viewHolder.iconView = view.findViewById(R.id.iv_icon);
            viewHolder.nameView = view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }

        ItemBean itemBean = items.get(position);
        if (itemBean.getIcon() == 0) {
            String url = itemBean.getIcStr();
            if (!StringUtils.isEmpty(url))
                ImageLoader2.loadImage(url, context, viewHolder.iconView);
        } else {
            viewHolder.iconView.setImageResource(itemBean.getIcon());
        }
        viewHolder.nameView.setText(itemBean.getName());
        return view;
    }
}
