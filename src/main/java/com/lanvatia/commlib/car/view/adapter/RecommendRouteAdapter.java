package com.lanvatia.commlib.car.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.yicun.model.SeeRoute;

import java.util.List;

/**
 * Carpool trips: kind, time, start and end, seats or car, remark and publisher, with a call button. A
 * tapped trip of the user's own opens its recommended trips (行程推荐), any other its route on the map.
 */
public class RecommendRouteAdapter extends RecyclerView.Adapter<RecommendRouteAdapter.Holder> {

    public interface OnItemCallListener {
        void onCall(View view, int position);
    }

    private final Context context;
    private final List<ShunfengBean.ListBean> items;
    private OnItemCallListener callListener;

    public RecommendRouteAdapter(Context context, List<ShunfengBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemCallListener(OnItemCallListener listener) {
        callListener = listener;
    }

    public void setItems(List<ShunfengBean.ListBean> list) {
        items.clear();
        addItems(list);
    }

    public void addItems(List<ShunfengBean.ListBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public ShunfengBean.ListBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_car_route, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ShunfengBean.ListBean trip = items.get(position);
        boolean owner = "owner".equals(trip.classify);
        holder.kind.setText(owner ? "车找人" : "人找车");
        holder.time.setText(DateUtils.formatDisplay(trip.startedTime));
        holder.start.setText(trip.startedAddress);
        holder.end.setText(trip.finishedAddress);
        holder.seat.setText(owner && trip.car != null ? trip.car.carPlate + " " + trip.car.carModels + " " + trip.seat + "座" : trip.seat + "人乘坐");
        holder.remark.setText(trip.remark);
        holder.user.setText(trip.user == null ? "" : trip.user.name);
        holder.call.setOnClickListener(v -> {
            if (callListener != null) callListener.onCall(v, holder.getAdapterPosition());
        });
        holder.itemView.setOnClickListener(v -> open(trip));
    }

    private void open(ShunfengBean.ListBean trip) {
        if (trip.user != null && StringUtils.isEqual(trip.user.mobile, UserSession.getMobile())) {
            DataCache.put(trip);
            AppRouter.start(AppRouter.intent("com.lanvatia.commlib.car.view.activity.CarRecomRoadActivity").putExtra("id", trip.id).putExtra("type", 1));
        } else {
            SeeRoute route = new SeeRoute();
            route.start = new LatLonPoint(parse(trip.startedLatitude), parse(trip.startedLongitude));
            route.end = new LatLonPoint(parse(trip.finishedLatitude), parse(trip.finishedLongitude));
            route.StartAdd = trip.startedAddress;
            route.endAdd = trip.finishedAddress;
            DataCache.put(route);
            AppRouter.start(AppRouter.intent("com.lanvatia.wubacountry.yicun.view.activity.car.CarSeeRouteActivity"));
        }
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (Exception e) {
            return 0;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView kind, time, start, end, seat, remark, user, call;

        Holder(View view) {
            super(view);
            kind = view.findViewById(R.id.tv_route_kind);
            time = view.findViewById(R.id.tv_route_item_time);
            start = view.findViewById(R.id.tv_route_item_start);
            end = view.findViewById(R.id.tv_route_item_end);
            seat = view.findViewById(R.id.tv_route_item_seat);
            remark = view.findViewById(R.id.tv_route_item_remark);
            user = view.findViewById(R.id.tv_route_item_user);
            call = view.findViewById(R.id.tv_route_item_call);
        }
    }
}
