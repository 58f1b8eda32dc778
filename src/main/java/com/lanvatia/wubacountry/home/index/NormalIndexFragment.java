/*
 * Shows the home page as a swipe-to-refresh list whose rows HomeDelegateAdapter draws from
 * HomePresenter2's item-model list. init wires the list, starts the first presenter.loadData, and
 * hooks both the swipe gesture and an end-of-list scroll check to the presenter. The presenter
 * reports through HomeContract.HomeView callbacks, each of which redraws the adapter. Bus
 * subscriptions held for the fragment's lifetime let a RouterHostEvent force a full reload and a
 * MessageDotEvent reload messages only.
 */
package com.lanvatia.wubacountry.home.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvatia.commlib.common.model.eventbean.MessageDotEvent;
import com.lanvatia.commlib.widget.LogoHeadrView;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.home.contract.HomeContract;
import com.lanvatia.wubacountry.presenter.HomePresenter2;
import com.lanvatia.wubacountry.home.adapter.HomeDelegateAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NormalIndexFragment extends BaseFragment implements HomeContract.HomeView {

    /**
     * Inflated once and reused when the view is recreated, so init and the first load run once per
     * fragment instance.
     */
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private HomeDelegateAdapter adapter;
    private HomePresenter2 presenter;
    private LogoHeadrView headerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.act_yi_yang_normal_index_fragment, null);
            init(rootView);
        }
        // Detaches a reused rootView from its old container, since Android rejects adding a view
        // that still has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initPresenter() {

    }

    protected void init(View view) {
        headerView = view.findViewById(R.id.header_view);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Created before the adapter because the adapter is built over presenter.getItemModels();
        // the presenter fills that list and the callbacks below redraw it.
        presenter = new HomePresenter2(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeDelegateAdapter(getActivity(), presenter.getItemModels());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the list can no longer scroll down
                boolean isLoad = !recyclerView.canScrollVertically(1);
                // Paging is skipped while presenter.getPage() returns 1; at any other page value,
                // each scroll event at the bottom calls loadColumns.
                if (isLoad && presenter.getPage() != 1) {
                    presenter.loadColumns();
                }
            }
        });
        // The first load starts without setRefreshing(true), so no spinner shows; the later
        // setRefreshing(false) in onNewsLoaded has nothing to stop.
        presenter.loadData();
        refreshLayout.setColorSchemeResources(R.color.nf_orange, R.color.car_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // SwipeRefreshLayout starts its own spinner on a swipe, so only the load is begun
                // here.
                presenter.loadData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByRouter(RouterHostEvent event) {
        // A router-triggered refresh has no swipe gesture, so the spinner is started by hand.
        // onNewsLoaded stops it.
        refreshLayout.setRefreshing(true);
        presenter.loadData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshmeassage(MessageDotEvent event) {
        // Reloads messages only; onMessagesLoaded redraws without touching the spinner.
        presenter.loadMessages();
    }



    @Override
    public void onTopicsLoaded() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessagesLoaded() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNewsLoaded() {
        // The news load ends each refresh: stops the spinner for both swipe and router refreshes.
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }



    @Override
    public void refreshItems() {
        adapter.notifyDataSetChanged();
    }

}
