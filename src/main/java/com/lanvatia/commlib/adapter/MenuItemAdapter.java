/*
 * Lays out menu entries as square grid cells, each one screen width divided by the column count,
 * with an icon half that size and a label. The icon comes from a non-zero resource id, otherwise
 * from a URL string through ImageLoader2, otherwise from a placeholder. Cells are recycled through
 * a holder kept in the view tag, and sizing runs only when a new cell is inflated.
 */
package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter {
    private Context context;
    private List<ItemBean> items;
    private LayoutInflater inflater;
    /**
     * Side length of a cell in pixels, computed once in the constructor and reused for every new
     * cell.
     */
    double itemWidth;

    private int columnCount;

    public MenuItemAdapter(Context context, List<ItemBean> items, int columnCount) {
        this.context = context;
        this.items = items;
        this.columnCount = columnCount;
        this.inflater = LayoutInflater.from(context);
        // For example, 1080 px across 4 columns gives 270 px cells. The column count is expected
        // to be above zero.
        itemWidth = DensityUtils.getScreenWidth(context) / columnCount;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBean bean = items.get(position);
        MenuViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.module_item_menu_config, null);
            holder = new MenuViewHolder(convertView);
            // The inflated icon params are copied so width and height can be overridden. The icon
            // side is half a cell, for example 1080 × 1/4 × 0.5 = 135 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.iconView.getLayoutParams());
            double proportion = 1d / columnCount;
            int px = (int) (DensityUtils.getScreenWidth(context) * proportion * 0.5);
            params.width = params.height = px;
            holder.iconView.setLayoutParams(params);
            // AbsListView.LayoutParams is used because the cell's parent is a list-type view, and
            // equal width and height make the cell square.
            convertView.setLayoutParams(new AbsListView.LayoutParams((int) itemWidth, (int) itemWidth));
            convertView.setTag(holder);
        } else {
            // A recycled cell is already sized, so only the name and icon are rebound below.
            holder = (MenuViewHolder) convertView.getTag();
        }
        holder.nameText.setText(bean.getName());
        int icSrc = bean.getIcon();
        // Any exception while setting the image is printed and swallowed, so one icon cannot stop
        // the row from rendering.
        try {
            if (icSrc != 0) {
                holder.iconView.setImageResource(icSrc);
            } else {
                if (StringUtils.isEmpty(bean.getIcStr())) {
                    holder.iconView.setImageResource(com.lanvatia.nflib.R.mipmap.image_holder);
                } else {
                    ImageLoader2.loadImage(context, bean.getIcStr(), holder.iconView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the icon and label lookups so findViewById runs once per inflated cell instead of on
     * every bind.
     */
    public static class MenuViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView nameText;

        public MenuViewHolder(View rootView) {
            this.rootView = rootView;
            this.iconView = rootView.findViewById(R.id.iv_icon);
            this.nameText = rootView.findViewById(R.id.tv_text);
        }

    }
}
