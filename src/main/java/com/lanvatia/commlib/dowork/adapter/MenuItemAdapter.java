/*
 * Binds one menu entry per row of a recycler list: the entry's first icon is loaded into the icon
 * image and its name into the label. TrafficPoliceAdapter uses it to fill the four-column menu
 * grid of its menu section.
 */
package com.lanvatia.commlib.dowork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class MenuItemAdapter extends SingleTypeAdapter<ResultBean> {
    public MenuItemAdapter(Context context, int layoutResId, List<ResultBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ResultBean resultBean, int pos) {
        ImageView iconView = holder.getView(R.id.icon_img);
        TextView nameView = holder.getView(R.id.name_tv);
        // context is the field inherited from the base adapter and is filled by the constructor's
        // super call.
        ImageLoader2.loadIcon(resultBean.getFirstIcon(),context,iconView);
        nameView.setText(resultBean.name);
    }

}
