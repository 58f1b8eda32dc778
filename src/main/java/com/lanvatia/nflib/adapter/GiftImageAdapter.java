/*
 * Binds a list of ResultBean to square image tiles with white captions for an AdapterView. The
 * constructor computes one tile width from the screen width, and getView reuses tagged views and
 * sizes each newly inflated icon to that width. Each bound item shows its first icon URL or a
 * placeholder. A non-zero resId is then loaded into the same ImageView.
 */
package com.lanvatia.nflib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class GiftImageAdapter extends BaseAdapter {
    private Context context;
    private List<ResultBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private int itemWidth;

    /**
     * The list is held by reference, and a null list gives zero rows through getCount. Width
     * example: a 1080 px screen and dim30 of 45 px give 1080 − 225 = 855 after the int cast, and
     * 855 / 4 = 213 px by integer division.
     */
    public GiftImageAdapter(Context mContext, List<ResultBean> list) {
        context = mContext;
        inflater = LayoutInflater.from(context);
        items = list;
        // four items per row, separated by five gaps
        itemWidth = (int) (DensityUtils.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.dim30) * 5) / 4;
    }

    /**
     * Replaces the reference without calling notifyDataSetChanged.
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
        // Every row reports id 0, so ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A view without a tag is treated like no view, and a new one is inflated.
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_image_gift, null);
            viewHolder.name = view.findViewById(R.id.txt_light_name);
            viewHolder.icon = view.findViewById(R.id.img_photo);
            // The square size is set only when a view is created; reused views keep the size they
            // were given then.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            viewHolder.icon.setLayoutParams(params);
            view.setTag(viewHolder);
        }
        if (items != null && items.size() > 0) {
            ResultBean resultBean = items.get(position);
            viewHolder.name.setText(resultBean.name);
            viewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.white));
            if (resultBean.icon != null && resultBean.icon.size() > 0)
                ImageLoader2.loadImage(context, resultBean.icon.get(0), viewHolder.icon);
            else
                viewHolder.icon.setImageResource(R.mipmap.image_holder);
            // resId is requested after the URL or placeholder, so when both are present the local
            // resource is loaded last.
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
