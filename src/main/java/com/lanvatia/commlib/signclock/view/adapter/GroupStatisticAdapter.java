package com.lanvatia.commlib.signclock.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.model.ClockTypeListBean;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

/**
 * The members' attendance of a month or year; with no rows, emptyText (type 0) or a load failure
 * to retry (type 1).
 */
public class GroupStatisticAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ClockTypeListBean> list;
    public String emptyText = "暂无数据";
    private int emptyType;
    private NFEmptyView.OnEmptyClickListener reloadListener;

    public GroupStatisticAdapter(Context context, List<ClockTypeListBean> list, String groupName, String groupId) {
        this.context = context;
        this.list = list;
    }

    public void setOnReloadListener(NFEmptyView.OnEmptyClickListener listener) {
        this.reloadListener = listener;
    }

    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
    }

    @Override
    public int getItemCount() {
        return list.isEmpty() ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.isEmpty() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            NFEmptyView empty = new NFEmptyView(context);
            empty.setEmptyOnclickListner(reloadListener);
            view = empty;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_statistic, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (list.isEmpty()) {
            NFEmptyView empty = (NFEmptyView) holder.itemView;
            empty.setEmptyType(emptyType);
            if (emptyType == 0) ((TextView) empty.getChildAt(0)).setText(emptyText);
            return;
        }
        ClockTypeListBean bean = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name_tv)).setText(bean.nickname);
        ((TextView) holder.itemView.findViewById(R.id.info_tv)).setText("打卡" + bean.clockCount + "次  缺卡" + bean.absenceCount
                + "次  迟到" + bean.lateCount + "次");
        ((TextView) holder.itemView.findViewById(R.id.result_tv)).setText(bean.result);
    }
}
