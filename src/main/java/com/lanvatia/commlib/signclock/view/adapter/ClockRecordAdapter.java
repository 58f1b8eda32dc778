package com.lanvatia.commlib.signclock.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.view.activity.ClockPutSupplyActivity;
import com.lanvatia.commlib.signclock.view.activity.SignClockActivity;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

/**
 * Clock-ins as rows. With a group set (the user's day) a clock time not clocked yet offers 打卡; in
 * a user's month list (userId) a clock-in not normal offers 补卡; for a manager (groupName) rows
 * show who clocked. No rows, or a blank record, show emptyText.
 */
public class ClockRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ClockRecord> records;
    private String userId;
    private String groupName;
    private ClockGroup.ListBean clockGroup;
    private long currentTime;
    private int selectedIndex = -1;
    public String emptyText = "暂无打卡记录";
    private NFEmptyView.OnEmptyClickListener emptyClickListener;

    public ClockRecordAdapter(Context context, List<ClockRecord> records, String userId) {
        this.context = context;
        this.records = records;
        this.userId = userId;
    }

    public ClockRecordAdapter(Context context, List<ClockRecord> records, String groupName, String groupId) {
        this.context = context;
        this.records = records;
        this.groupName = groupName;
    }

    public void setClockGroup(ClockGroup.ListBean clockGroup) {
        this.clockGroup = clockGroup;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setOnEmptyClickListener(NFEmptyView.OnEmptyClickListener listener) {
        this.emptyClickListener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void release() {
        clockGroup = null;
    }

    private boolean isEmpty() {
        return records.isEmpty() || (records.size() == 1 && records.get(0).type == null && records.get(0).id == null);
    }

    @Override
    public int getItemCount() {
        return isEmpty() ? 1 : records.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            NFEmptyView empty = new NFEmptyView(context);
            empty.setEmptyOnclickListner(emptyClickListener);
            view = empty;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_clock_record, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isEmpty()) {
            ((TextView) ((NFEmptyView) holder.itemView).getChildAt(0)).setText(emptyText);
            return;
        }
        final ClockRecord record = records.get(position);
        View v = holder.itemView;
        v.setSelected(position == selectedIndex);
        String name = "1".equals(record.type) ? "上班" : "2".equals(record.type) ? "下班" : "打卡";
        ((TextView) v.findViewById(R.id.tv_type)).setText(groupName != null && record.nickname != null
                ? record.nickname + " " + name : name + (record.clockTime == null ? "" : " " + record.clockTime));
        ((TextView) v.findViewById(R.id.tv_time)).setText(record.id == null ? "未打卡" : "打卡时间 " + record.clockSignTime);
        ((TextView) v.findViewById(R.id.tv_address)).setText(StringUtils.isEmpty(record.address) ? "" : record.address);
        TextView button = v.findViewById(R.id.btn_clock);
        button.setVisibility(View.GONE);
        if (clockGroup != null && record.id == null) {
            button.setText("打卡");
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(view -> context.startActivity(new Intent(context, SignClockActivity.class)
                    .putExtra("clockMode", record.clockMode).putExtra("type", record.type).putExtra("recorId", record.recorId)
                    .putExtra("systime", currentTime).putExtra("longitude", clockGroup.longitude)
                    .putExtra("latitue", clockGroup.latitude).putExtra("range", clockGroup.range)));
        } else if (clockGroup == null && groupName == null && userId != null && record.id != null && !"1".equals(record.clockState)) {
            button.setText("补卡");
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(view -> context.startActivity(new Intent(context, ClockPutSupplyActivity.class)
                    .putExtra("type", "2".equals(record.type) ? 2 : 1).putExtra("time", DateUtils.toMillis(record.clockSignTime + ":00"))
                    .putExtra("recordId", record.recorId)));
        }
    }
}
