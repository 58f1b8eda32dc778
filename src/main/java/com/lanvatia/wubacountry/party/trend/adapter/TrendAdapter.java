package com.lanvatia.wubacountry.party.trend.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.yicun.model.NewsTrend;

import java.util.List;

/**
 * 党员动态 rows: who posted (avatar, name), when, and what.
 */
public class TrendAdapter extends RecyclerView.Adapter<TrendAdapter.Holder> {
    private final Activity activity;
    private final List<NewsTrend> trends;

    public TrendAdapter(Activity activity, List<NewsTrend> trends) {
        this.activity = activity;
        this.trends = trends;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_party_trend, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NewsTrend trend = trends.get(position);
        if (StringUtils.isEmpty(trend.headimg)) {
            holder.avatarView.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(trend.headimg, activity, holder.avatarView);
        }
        holder.nameView.setText(trend.addusername);
        holder.timeView.setText(trend.addtime);
        holder.contentView.setText(trend.content);
    }

    @Override
    public int getItemCount() {
        return trends.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView, timeView, contentView;

        Holder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_head);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
