/*
 * Adapts a list of ResultBean entries to a list or grid, showing each entry's name in one
 * TextView. Each row uses an orange background with white text or a white background with dark
 * text, depending on the entry's isSelect flag. The list is held by reference, so a caller that
 * flips isSelect or swaps the list has to refresh the view itself.
 */
package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ResultBean;

import java.util.List;

public class ColumnAdapter extends BaseAdapter {
    Context context;
    List<ResultBean> results;

    public ColumnAdapter(Context context, List<ResultBean> results) {
        this.context = context;
        this.results = results;
    }

    public List<ResultBean> getResults() {
        return results;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so rows already on screen keep
     * their old content until the caller triggers a refresh.
     */
    public void setResults(List<ResultBean> results) {
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; nothing in this adapter relies on
        // them.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnViewHolder viewHolder;
        // A recycled row already carries its holder in its tag, so inflation and the view lookup
        // happen only for fresh rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_columns, null);
            viewHolder = new ColumnViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ColumnViewHolder) convertView.getTag();
        }
        ResultBean bean = results.get(position);
        viewHolder.nameView.setText(bean.name);
        // Both branches set both the background and the text colour, so a recycled row never keeps
        // the selected look of the entry it showed before.
        if (bean.isSelect) {
            viewHolder.nameView.setBackgroundResource(R.drawable.nf_orange_bg);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.nameView.setBackgroundResource(R.drawable.nf_white_bg);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.black59));
        }
        return convertView;
    }

    /**
     * Caches the name TextView so getView does not search the row's view tree on every bind.
     */
    class ColumnViewHolder {
        TextView nameView;

        public ColumnViewHolder(View view) {
            nameView = view.findViewById(R.id.tv_name);
        }
    }
}
