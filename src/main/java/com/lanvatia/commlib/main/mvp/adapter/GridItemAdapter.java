package com.lanvatia.commlib.main.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

/**
 * 功能网格：图标和名称
 */
public class GridItemAdapter extends BaseAdapter {
    private Context context;
    private List<? extends BaseTitleGridBean> items;
    private int layoutId;

    public GridItemAdapter(Context context, List<? extends BaseTitleGridBean> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        BaseTitleGridBean item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_grid_title)).setText(item.TitleName);
        ImageView icon = convertView.findViewById(R.id.iv_grid_icon);
        if (!StringUtils.isEmpty(item.iconUrl)) {
            ImageLoader2.loadImage(item.iconUrl, context, icon);
        } else if (item.icon != 0) {
            icon.setImageResource(item.icon);
        } else {
            icon.setImageDrawable(null);
        }
        return convertView;
    }
}
