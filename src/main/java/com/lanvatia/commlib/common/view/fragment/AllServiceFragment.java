/*
 * Shows the full service list in a pull-to-refresh recycler view fed by ServicePresenter, which
 * calls showList to end the refresh and notify the adapter. The list is reloaded on first view
 * creation, on pull-down, and on logout, MechanismEvent and RouterHostEvent bus events. A scan
 * result returned under request code 1 is handed to QuestionRouter.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.DiscoverMoreServiceAdapter;
import com.lanvatia.wubacountry.yicun.model.eventbean.MechanismEvent;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.mvp.contract.ListContract;
import com.lanvatia.commlib.presenter.ServicePresenter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.model.eventbean.LoginOutEvent;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部服务
 */
public class AllServiceFragment extends BaseFragment implements ListContract.View {

    private ServicePresenter presenter;

    private DiscoverMoreServiceAdapter adapter;
    private NFRcyclerView recyclerView;
    private View rootView;

    protected void init(View rootView) {

        // init runs only when onCreateView has no cached root view, so the presenter and adapter
        // are created once per fragment instance.
        presenter = new ServicePresenter(this);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter takes presenter.getServices() once here, and showList only calls
        // notifyDataSetChanged, so redraws depend on that list being updated in place.
        adapter = new DiscoverMoreServiceAdapter(mActivity, presenter.getServices(), true);
        recyclerView.setAdapter(adapter);
        // Load-more is turned off, so only a pull-down triggers loadList through this listener.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        presenter.loadList();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void showList() {
        recyclerView.refreshComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the three @Subscribe handlers
        // receive events for the fragment's whole life, even while its view is gone.
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutEvent(LoginOutEvent event) {
        presenter.loadList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mechanismChange(MechanismEvent mechanismEvent) {
        presenter.loadList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scan results come back under request code 1 with RESULT_OK; result_type 1 carries the
        // scanned text in result_string, and a missing extras bundle ends handling.
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        //处理扫描结果
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    QuestionRouter.handleScanResult(mActivity, result);
                } else if (bundle.getInt("result_type") == 2) {

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByAreaStateChanged(RouterHostEvent routerHostEvent) {
        presenter.loadList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls and detached from its old parent
        // before it is returned, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_all_service, null);
            init(rootView);
        }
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


}
