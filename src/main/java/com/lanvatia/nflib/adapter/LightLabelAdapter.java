/*
 * Shows ResultBean names as toggleable text chips in an AdapterView and styles each chip from its
 * isSelect flag. The adapter only reads isSelect. Other code flips it and calls
 * notifyDataSetChanged, as PolicyFeatureAdapter does.
 */
package com.lanvatia.nflib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class LightLabelAdapter extends BaseAdapter {

    private Context context;
    private List<ResultBean> items = new ArrayList<>();
    private LayoutInflater inflater;

    public LightLabelAdapter(Context mContext) {
        context = mContext;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is held by reference, so isSelect changes made on those ResultBean objects
     * elsewhere appear on the next redraw, and setItems later clears and refills this same list
     * object.
     */
    public LightLabelAdapter(Context mContext, List<ResultBean> list) {
        context = mContext;
        inflater = LayoutInflater.from(context);
        items = list;
    }

    /**
     * Clears before copying; with a null argument the list is left empty and no
     * notifyDataSetChanged is issued.
     */
    public void setItems(List<ResultBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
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
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The item is read before the view is set up, so position must be within items.
        final ResultBean resultBean = items.get(position);
        ViewHolder viewHolder;
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.light_item, null);
            viewHolder.name = view.findViewById(R.id.txt_light_name);
            view.setTag(viewHolder);
        }
        viewHolder.name.setText(resultBean.name);
        // Both branches set the background and the colour, so a recycled chip never keeps the
        // other state's styling.
        if (!resultBean.isSelect) {
            viewHolder.name.setBackgroundResource(R.drawable.light_item_bg);
            viewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.resume_text9B));
        } else {
            viewHolder.name.setBackgroundResource(R.drawable.light_select_bg);
            viewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        return view;
    }


    class ViewHolder {
        public TextView name;
    }

}
