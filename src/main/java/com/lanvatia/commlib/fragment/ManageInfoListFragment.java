/*
 * Shows the current user's ManagerInfoBean items in a list with pull-to-refresh and load-more,
 * filtered by the type, themealias and areacode arguments. A refresh resets the presenter to page
 * 1 with last id "0", and load-more advances one page; both then call loadList, and the presenter
 * answers through showItems or showNoMore. The items list is shared with the adapter, so it is
 * changed in place and the adapter is notified. The fragment also listens on the greenrobot
 * EventBus for deletion and edit events and reloads the list for each.
 */
package com.lanvatia.commlib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.contract.ManagerContract;
import com.lanvatia.commlib.login.ManageInfoPresenter;
import com.lanvatia.commlib.user.view.activity.ManagerInfoAdapter;
import com.lanvatia.wubacountry.yicun.model.eventbean.BstDelEvent;
import com.lanvatia.commlib.user.model.ManagerInfoBean;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信息管理列表
 */

public class ManageInfoListFragment extends BaseFragment implements View.OnClickListener, ManagerContract.ManageInfoView {
    private NFRcyclerView listView;
    private TextView emptyText;
    private Button emptyButton;
    private LinearLayout emptyLayout;

    private String type,themeAlias,areaCode;

    ManageInfoPresenter presenter;
    View rootView;

    ManagerInfoAdapter adapter;
    List<ManagerInfoBean> items;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_manageinfo_list, null);
            // Registered once per inflation and unregistered in onDestroy. readArguments must run
            // before setupList, because the adapter takes type and themeAlias when it is built.
            EventBus.getDefault().register(this);
            initView();
            readArguments();
            setupList();
            initPresenter();
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initPresenter() {
        presenter = new ManageInfoPresenter(this);
        // Calling refresh here starts the first load through onRefresh, so the presenter has to
        // exist before this line.
        listView.refresh();
    }

    /**
     * With clear true the contents are replaced and a pull-refresh is ended; with false they are
     * appended and a load-more is ended. setNoMore(false) re-enables load-more on every result
     * until showNoMore turns it off again. The empty layout is shown only when the list ends up
     * with zero items.
     */
    @Override
    public void showItems(List<ManagerInfoBean> list, boolean clear) {
        listView.setNoMore(false);
        if (clear) {
            items.clear();
            items.addAll(list);
            listView.refreshComplete();
        } else {
            items.addAll(list);
            listView.loadMoreComplete();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (items != null && items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoMore() {
        listView.setNoMore(true);
    }

    /**
     * Only the area filter changes, and refresh reloads from page 1 with the new code.
     */
    public void changeArea(String areaCode) {
        this.areaCode = areaCode;
        listView.refresh();
    }

    /**
     * Any missing key leaves its filter null, and that null is passed as it is to the adapter and
     * to loadList.
     */
    private void readArguments() {
        type = getArguments().getString("type");
        themeAlias = getArguments().getString("themealias");
        areaCode = getArguments().getString("areacode");
    }

    private void setupList() {
        items = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        listView.setLayoutManager(linearLayoutManager);
        adapter = new ManagerInfoAdapter(items, mActivity,type,themeAlias);
        listView.setAdapter(adapter);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.setLastId("0");
                presenter.setPage(1);
                presenter.loadList(type, areaCode, UserSession.getUserId(),themeAlias);
            }

            @Override
            public void onLoadMore() {
                presenter.nextPage();
                presenter.loadList(type, areaCode, UserSession.getUserId(),themeAlias);
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void initView() {
        listView = rootView.findViewById(R.id.rv_list);
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyButton = rootView.findViewById(R.id.btn_empty);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyButton.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBstDelEvent(BstDelEvent event) {
        //删除的生活信息，则更新本地数据
        if (listView != null) {
            listView.refresh();
        }
        // Removing the sticky copy keeps the same deletion from being delivered again to sticky
        // subscribers registered later.
        EventBusUtils.removeStickyEvent(BstDelEvent.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleseSucEvent(EditLifeInfoEvent event) {
        if (listView != null) {
            listView.refresh();
        }
        EventBusUtils.removeStickyEvent(EditLifeInfoEvent.class);
    }
}
