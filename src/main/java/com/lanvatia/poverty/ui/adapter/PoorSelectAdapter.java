package com.lanvatia.poverty.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.model.PoorRecome;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;

import java.util.List;

/**
 * Households found by area and name. Each can be paired with the helper (结对); picked for the policy
 * match (from zhengcepipei), the household goes back to that screen.
 */
public class PoorSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<PoorRecome> list;
    private String from;

    public PoorSelectAdapter(Activity activity, List<PoorRecome> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_poor_recome, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PoorRecome poor = list.get(position);
        final boolean pick = "zhengcepipei".equals(from);
        final TextView pair = holder.itemView.findViewById(R.id.tv_pair);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(poor.name);
        ((TextView) holder.itemView.findViewById(R.id.tv_address)).setText(poor.regionName + " " + poor.address);
        pair.setText(pick ? "选择" : "1".equals(poor.isbind) ? "已结对" : "结对");
        pair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pick) {
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("id", poor.id).putExtra("name", poor.name).putExtra("idCard", poor.idCard));
                    activity.finish();
                } else if (!"1".equals(poor.isbind)) {
                    PovertyApi.pairPoverty(poor.id, new NetCallback() {
                        @Override
                        public void onResponse(int code, JSONObject data, String msg, int id) {
                            if (code == 0) {
                                poor.isbind = "1";
                                pair.setText("已结对");
                                PreferenceHelper.getInstance().putIntPref("poorlistonresume", 1);
                                ToastUtils2.show("结对成功");
                            } else {
                                ToastUtils2.show(msg);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
