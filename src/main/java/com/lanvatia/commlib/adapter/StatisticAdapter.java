/*
 * Shows per-area statistic rows, or a single empty-state view when there is no data. getItemCount
 * and getItemViewType both depend on whether the statistic list is non-empty: every row is type 1
 * when it has data, otherwise there is one row of type 0 backed by an NFEmptyView. The empty
 * status and empty listener are read only when that row binds, so set them before refreshing. Row
 * clicks report their position to OnStatisticClickListener.
 */
package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FindStatisticBean;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

//前端显示adapter
public class StatisticAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private FindStatisticBean statistic;
    private NFEmptyView.OnEmptyClickListener emptyListener;
    /**
     * Stays -1 until setEmptyStatus is called, and is passed straight to setEmptyType.
     */
    private int emptyStatus = -1;

    // 自定义接口回调
    public interface OnStatisticClickListener {
        void onClick(int position);
    }
    /**
     * Optional; while it is null, row clicks are ignored.
     */
    OnStatisticClickListener clickListener;
    public void setOnStatisticClickListener(OnStatisticClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEmptyListener(NFEmptyView.OnEmptyClickListener listener) {
        this.emptyListener = listener;
    }

    public void setEmptyStatus(int status) {
        this.emptyStatus = status;
    }

    public StatisticAdapter(Context context, FindStatisticBean statistic) {
        this.context = context;
        this.statistic = statistic;
        this.inflater = LayoutInflater.from(context);
    }

    public static class StatisticViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView nameText;
        public TextView totalCountText;
        public TextView lastCountText;
        public ProgressBar progressBar;

        public StatisticViewHolder(View rootView){
            super(rootView);
            this.rootView = rootView;
            nameText = rootView.findViewById(R.id.tv_name);
            totalCountText = rootView.findViewById(R.id.tv_totalCount);
            lastCountText = rootView.findViewById(R.id.tv_lastCount);
            progressBar = rootView.findViewById(R.id.progressBar);
        }
    }

    @Override
    public int getItemCount() {
        // Never returns 0: a null bean, a null list or an empty list each yield 1, the empty-state
        // row.
        return statistic != null && statistic.list != null && statistic.list.size() > 0 ? statistic.list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the data state, not the position, so every row shares one type.
        return (statistic != null && statistic.list != null && statistic.list.size() > 0 ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                bindEmptyView((ViewHolders.EmptyViewHolder) holder);
                break;
            case 1:
                bindStatisticItem((StatisticViewHolder) holder, position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        switch (type) {
            // Default falls through to the empty view, so any unexpected type still gets a holder.
            default:
            case 0:
                NFEmptyView emptyView = new NFEmptyView(this.context);
                return new ViewHolders.EmptyViewHolder(emptyView);
            case 1:
                // The row is inflated against the parent without attaching, so the layout's params
                // take effect.
                View itemViw = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_statistic_find, viewGroup, false);
                return new StatisticViewHolder(itemViw);
        }
    }

    private void bindStatisticItem(StatisticViewHolder holder, int position) {
        FindStatisticBean.ListBean bean = statistic.list.get(position);
        holder.nameText.setText(bean.areaName);
        // When childCountJson is missing, both counts show "0".
        if(bean.childCountJson != null) {
        if(bean.childCountJson.totalCount == 0) {
            holder.totalCountText.setText("0");
        }else if (StringUtils.getAreaLevel(bean.areacode)==5) {//级别为5时不显示“含本级”
            holder.totalCountText.setText(String.valueOf(bean.childCountJson.totalCount));
        }else {
            holder.totalCountText.setText(String.valueOf(bean.childCountJson.totalCount)+"(含本级)");
        }
            // Yesterday's increase always gets a plus sign, for example 3 shows "+3".
            holder.lastCountText.setText("+"+String.valueOf(bean.childCountJson.yestodayIncreaseCount));
        }else{
            holder.totalCountText.setText("0");
            holder.lastCountText.setText("0");
        }
        holder.progressBar.setProgress(bean.progress);
        // A fresh listener on each bind captures the current position, so recycled rows report the
        // row they now show.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onClick(position);
                }
            }
        });
    }

    private void bindEmptyView(ViewHolders.EmptyViewHolder emptyViewHolder) {
        emptyViewHolder.emptyView.setVisibility(View.VISIBLE);
        emptyViewHolder.emptyView.setEmptyType(emptyStatus);
        // The listener is set only when one exists; a null listener leaves the view's current one
        // in place.
        if(emptyListener!=null){
            emptyViewHolder.emptyView.setEmptyOnclickListner(emptyListener);
        }
    }
}
