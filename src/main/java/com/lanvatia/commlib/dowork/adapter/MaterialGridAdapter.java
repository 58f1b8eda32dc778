package com.lanvatia.commlib.dowork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures handed in for one material of an affair.
 */
public class MaterialGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<String> images;

    public MaterialGridAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images == null ? new ArrayList<String>() : images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_material_grid, parent, false);
        }
        ImageLoader2.loadImage(images.get(position), activity, (ImageView) convertView.findViewById(R.id.img_material));
        return convertView;
    }
}
