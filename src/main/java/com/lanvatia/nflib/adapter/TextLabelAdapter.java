/*
 * Shows ResultBean names as text labels in an AdapterView and colours each one from its isSelect
 * flag. getItems returns the same list the adapter reads, so flag changes on its entries show on
 * the next redraw.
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

public class TextLabelAdapter extends BaseAdapter {
    private Context context;
    private List<ResultBean> items = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Starts with an empty list, so nothing is shown until setItems.
     */
    public TextLabelAdapter(Context mContext) {
        context = mContext;
        inflater = LayoutInflater.from(context);
    }

    public List<ResultBean> getItems() {
        return items;
    }

    /**
     * Swaps the reference without notifying; a null list gives zero rows.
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
            view = inflater.inflate(R.layout.item_text_lable, null);
            viewHolder.name = view.findViewById(R.id.txt_light_name);
            viewHolder.line = view.findViewById(R.id.line);
            view.setTag(viewHolder);
        }
        viewHolder.name.setText(resultBean.name);
        // Only the text colour differs between the two states; the line view ends up hidden in
        // both.
        if (!resultBean.isSelect) {
            viewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.black59));
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.d69e00));
            viewHolder.line.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        public TextView name;
        public View line;
    }
}
