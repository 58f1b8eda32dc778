/*
 * Lists statistic entries, each row showing a name, a total count and a progress bar. Rows are
 * inflated once and reused through a view-holder tag, and a row tap forwards its position to an
 * optional OnStatisticClickListener that the host sets with setListener.
 */
package com.lanvatia.commlib.dowork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.model.DoworkStatisticBean;

import java.util.List;

public class StatisticAdapter extends BaseAdapter {

    private List<DoworkStatisticBean> items;
    private Context context;

    public StatisticAdapter(Context context,List<DoworkStatisticBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    /**
     * May be called before or after rows are bound: the click handler reads the field at tap time,
     * so a listener set later still receives taps from rows already shown, and a null listener
     * makes taps do nothing.
     */
    public void setListener(OnStatisticClickListener listener) {
        this.listener = listener;
    }

    OnStatisticClickListener listener;
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final DoworkStatisticBean item = items.get(position);
        StatisticViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_statistic_dowork, null);
            holder = new StatisticViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StatisticViewHolder) convertView.getTag();
        }
        holder.nameView.setText(item.name);
        // String.valueOf keeps the count from going to the setText(int) overload, which would
        // treat the number as a string resource id.
        holder.totalCountView.setText(String.valueOf(item.totalCount));
        // progress is a boxed number, and a null value would throw here when intValue is called.
        holder.progressBar.setProgress(item.progress.intValue());
        // A new listener on each bind replaces the one a recycled row held, so the position
        // reported is the row's current one.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

        return convertView;
    }



    public static class StatisticViewHolder {
        public View rootView;
        public TextView nameView;
        public TextView totalCountView;
        public ProgressBar progressBar;

        public StatisticViewHolder(View itemView) {
            this.rootView = itemView;
            nameView = itemView.findViewById(R.id.tv_name);
            totalCountView = itemView.findViewById(R.id.tv_totalCount);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    public interface OnStatisticClickListener {
        void onClick(int position);
    }
}
