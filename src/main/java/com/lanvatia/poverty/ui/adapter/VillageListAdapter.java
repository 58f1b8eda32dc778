package com.lanvatia.poverty.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PovertyVillageList;
import com.lanvatia.poverty.navigation.PovertyNavigator;

import java.util.List;

/**
 * The poor villages list: 0 the villages the user follows (kept under pv_record), 1 the filter row
 * (全部 clears the filters), then the villages, each with its follow mark, then the footer.
 */
public class VillageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 3: the list is shown; 4: the footer shows the tip instead.
     */
    public static int footerState = 3;

    public interface OnVillageSelectListener {
        void onFilterChanged(String year, String keyword);
    }

    private final Context context;
    private final List<PovertyVillageList.Village> villages;
    private final List<PovertyVillageList.Village> recordVillages;
    private OnVillageSelectListener filterListener;
    private String tipText = "";
    private boolean focusChanged;

    public VillageListAdapter(Context context, List<PovertyVillageList.Village> villages, List<PovertyVillageList.Village> recordVillages) {
        this.context = context;
        this.villages = villages;
        this.recordVillages = recordVillages;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setOnFilterListener(OnVillageSelectListener listener) {
        this.filterListener = listener;
    }

    public boolean isFocusChanged() {
        return focusChanged;
    }

    @Override
    public int getItemCount() {
        return villages.size() + 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poverty_village, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = holder.itemView.findViewById(R.id.tv_name);
        TextView follow = holder.itemView.findViewById(R.id.tv_follow);
        follow.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        if (position == 0) {
            StringBuilder names = new StringBuilder("我关注的: ");
            for (PovertyVillageList.Village village : recordVillages) {
                names.append(village.name).append(' ');
            }
            name.setText(names.toString());
        } else if (position == 1) {
            name.setText("全部贫困村");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filterListener != null) {
                        filterListener.onFilterChanged("", "");
                    }
                }
            });
        } else if (position == getItemCount() - 1) {
            name.setText(footerState == 4 ? tipText : "");
        } else {
            final PovertyVillageList.Village village = villages.get(position - 2);
            name.setText(village.name + ("1".equals(village.ispoverty) ? " (已脱贫)" : "") + "  " + village.prepovertyyear + "预脱贫");
            follow.setVisibility(View.VISIBLE);
            follow.setText(isFollowed(village) ? "已关注" : "关注");
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(village);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PovertyNavigator.openPovertyVillage((Activity) context, village.areacode, village.id);
                }
            });
        }
    }

    private boolean isFollowed(PovertyVillageList.Village village) {
        for (PovertyVillageList.Village v : recordVillages) {
            if (village.id.equals(v.id)) return true;
        }
        return false;
    }

    private void toggleFollow(PovertyVillageList.Village village) {
        if (!recordVillages.removeIf(v -> village.id.equals(v.id))) {
            recordVillages.add(village);
        }
        focusChanged = true;
        PreferenceHelper.getInstance().putStringPref("pv_record", JSON.toJSONString(recordVillages));
        notifyDataSetChanged();
    }
}
