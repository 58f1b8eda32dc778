package com.lanvatia.wubacountry.yicun.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.yicun.model.ShunfengBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布 (carpool): the user's trips; while editing each shows whether it is marked for deletion.
 */
public class ReleaseAdapter extends RecyclerView.Adapter<ReleaseAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private List<ShunfengBean.ListBean> items = new ArrayList<>();
    private boolean editing;
    private ItemClickListener listener;

    public ReleaseAdapter(Context context, List<ShunfengBean.ListBean> items) {
        this.context = context;
        setData(items);
    }

    public void setData(List<ShunfengBean.ListBean> list) {
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addData(List<ShunfengBean.ListBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public ShunfengBean.ListBean getItem(int position) {
        return items.get(position);
    }

    public void removeItem(ShunfengBean.ListBean item) {
        items.remove(item);
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_car_release, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ShunfengBean.ListBean trip = items.get(position);
        holder.kind.setText("owner".equals(trip.classify) ? "车找人" : "人找车");
        holder.time.setText(DateUtils.formatDisplay(trip.startedTime));
        holder.route.setText(trip.startedAddress + " → " + trip.finishedAddress);
        holder.delete.setVisibility(editing ? View.VISIBLE : View.GONE);
        holder.delete.setImageResource(trip.isDelete ? R.mipmap.icon_cardeletyes : R.mipmap.icon_cardeletno);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.itemView, holder.getAdapterPosition());
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView kind, time, route;
        final ImageView delete;

        Holder(View view) {
            super(view);
            kind = view.findViewById(R.id.tv_release_kind);
            time = view.findViewById(R.id.tv_release_time);
            route = view.findViewById(R.id.tv_release_route);
            delete = view.findViewById(R.id.image_isDelete);
        }
    }
}
