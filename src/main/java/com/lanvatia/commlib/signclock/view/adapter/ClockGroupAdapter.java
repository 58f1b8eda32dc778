package com.lanvatia.commlib.signclock.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.signclock.model.ClockGroup;

import java.util.List;

/**
 * The user's attendance groups: 打卡 where the user clocks in, 管理 where the user manages; a
 * blank group says there is none.
 */
public class ClockGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ClockGroup.ListBean> groups;

    public ClockGroupAdapter(Context context, List<ClockGroup.ListBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_clock_group, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ClockGroup.ListBean bean = groups.get(position);
        View v = holder.itemView;
        ((TextView) v.findViewById(R.id.name_tv)).setText(bean.isEmpty() ? "您还没有加入考勤组" : bean.name);
        View clock = v.findViewById(R.id.clock_tv);
        View manage = v.findViewById(R.id.manage_tv);
        clock.setVisibility(bean.isClock ? View.VISIBLE : View.GONE);
        manage.setVisibility(bean.isManager ? View.VISIBLE : View.GONE);
        clock.setOnClickListener(view -> QuestionRouter.startClockIn(context, bean.groupId, bean.name));
        manage.setOnClickListener(view -> QuestionRouter.startGroupManager(context, bean.groupId, bean.name, bean.region));
    }
}
