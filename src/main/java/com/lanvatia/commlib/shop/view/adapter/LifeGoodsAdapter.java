package com.lanvatia.commlib.shop.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.model.LifeGoods;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * The goods of a business (circleId): picture, name and price.
 */
public class LifeGoodsAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<LifeGoods> goods;

    public LifeGoodsAdapter(Activity activity, List<LifeGoods> goods, String circleId, boolean editable) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_life_goods, parent, false);
        }
        LifeGoods item = goods.get(position);
        ImageLoader2.loadImage(item.image, activity, (ImageView) convertView.findViewById(R.id.img_goods));
        ((TextView) convertView.findViewById(R.id.txt_goods_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.txt_goods_price)).setText(item.price);
        return convertView;
    }
}
