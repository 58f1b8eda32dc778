package com.lanvatia.wubacountry.yicun.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.yicun.model.Light;

import java.util.List;

/**
 * 简历亮点: a grid of highlight names in the item layout given, the selected ones marked.
 */
public class LightAdapter extends BaseAdapter {
    private final Context context;
    private final List<Light> lights;
    private final int layoutId;

    public LightAdapter(Context context, List<Light> lights, int layoutId) {
        this.context = context;
        this.lights = lights;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return lights == null ? 0 : lights.size();
    }

    @Override
    public Object getItem(int position) {
        return lights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        TextView name = view.findViewById(R.id.txt_light_name);
        Light light = lights.get(position);
        name.setText(light.name);
        name.setBackgroundResource(light.select ? R.drawable.light_select_bg : R.drawable.light_item_bg);
        name.setTextColor(ContextCompat.getColor(context, light.select ? R.color.white : R.color.resume_text9B));
        return view;
    }
}
