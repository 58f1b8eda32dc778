package com.lanvatia.commlib.carpool.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.model.CarListEvent;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.commlib.car.view.adapter.RecommendRouteAdapter;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One tab of the carpool list: the trips of a kind ("type": all, passenger, owner), newest first, 20 a
 * page; a CarListEvent (a search, a trip published) loads them again between its start and end areas.
 */
public class CarListFragment extends Fragment {
    private RecommendRouteAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;
    private TextView emptyView;
    private String startCode = "", endCode = "";
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_car_list, container, false);
        emptyView = view.findViewById(R.id.tv_empty_view);
        RecyclerView recyclerView = view.findViewById(R.id.recyclev_carlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecommendRouteAdapter(getContext(), new java.util.ArrayList<>());
        adapter.setOnItemCallListener((v, position) -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + adapter.getItem(position).user.mobile))));
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                load(1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                load(page + 1);
            }
        });
        EventBusUtils.register(this);
        refreshLayout.startRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearch(CarListEvent event) {
        startCode = event.isExChange ? event.endStreetCode : event.startStreetCode;
        endCode = event.isExChange ? event.startStreetCode : event.endStreetCode;
        load(1);
    }

    private void load(final int pageNo) {
        CarApi.getRouteList(getArguments().getString("type"), startCode, endCode, String.valueOf(pageNo), "20", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                if (code != 0 || data == null) return;
                page = pageNo;
                ShunfengBean bean = data.toJavaObject(ShunfengBean.class);
                if (pageNo == 1) adapter.setItems(bean.list);
                else adapter.addItems(bean.list);
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
