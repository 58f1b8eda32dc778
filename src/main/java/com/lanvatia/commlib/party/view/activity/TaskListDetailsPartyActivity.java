/*
 * Shows the current user's party tasks for one status, loaded page by page with pull-to-refresh.
 * onCreate reads the header name and status from the "itemName" and "itemStatu" intent extras (the
 * status defaults to 1), builds the list and adapter, wires the refresh handlers and starts the
 * first refresh. onRefresh resets pageNo to 1 and onLoadMore increments it, and loadTaskList's
 * callback uses pageNo == 1 to decide between clearing the list and appending to it. A
 * PartyTaskApplyEvent on EventBus triggers a full refresh.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.feature.ui.adapter.TaskListAdapter;
import com.lanvatia.commlib.party.model.PartyTaskBean;
import com.lanvatia.commlib.party.model.eventbean.PartyTaskApplyEvent;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 党支部 任务分类详情页（待处理/处理中/已处理）
 */
public class TaskListDetailsPartyActivity extends BaseActivity {
    private NFRefreshLayout refreshLayout;
    private String itemName;//头部名称
    private int itemStatus;//1 待处理 2处理中 3已处理

    private ListView listView;
    private TaskListAdapter adapter;
    private List<PartyTaskBean.TaskListBean> taskList;
    /**
     * pageSize stays at 10. totalPage is replaced by the "totalpage" of each successful response;
     * it starts at 1, so load-more is refused until a response reports more pages.
     */
    private Integer pageNo = 1, pageSize = 10, totalPage = 1;

    private void initView() {
        initHead(R.id.head_view, itemName);
        listView = findViewById(R.id.list_view);
    }

    private void initList() {
        taskList = new ArrayList<>(5);
        adapter = new TaskListAdapter(mContext, taskList, itemStatus);
        listView.setAdapter(adapter);
    }

    //初始化refresh
    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                // With totalpage 3, a load-more on page 3 only shows the toast and stops the
                // footer.
                if (pageNo >= totalPage) {
                    ToastUtils.show("没有更多数据了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                // The page number advances before the request. It is rolled back if the
                // request fails.
                pageNo++;
                loadTaskList();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                pageNo = 1;
                loadTaskList();
            }
        });
    }

    //收到任务申请事件后刷新列表
    @Subscribe
    public void newGetData(PartyTaskApplyEvent requestTaskEventBus) {
        // A null event is ignored; any other event reloads the list from page 1.
        if (requestTaskEventBus != null) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView and initList, because the header and the adapter are built with
        // mContext.
        mContext = this;
        EventBusUtils.register(this);
        setContentView(R.layout.act_taskpartylist);
        itemName = getIntent().getStringExtra("itemName");
        itemStatus = getIntent().getIntExtra("itemStatu", 1);
        initView();
        initList();
        initRefresh();
        refreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    //任务详情列表
    public void loadTaskList() {
        //1 待处理 2处理中 3已处理
        PartyApi.getTaskList(UserSession.getUserId(), "" + itemStatus, pageNo, pageSize, new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject result, String msg, int id) {
                // The branch is chosen by pageNo, so a refresh clears the list even when the
                // request fails and leaves the list empty.
                if (pageNo == 1) {
                    refreshLayout.finishRefreshing();
                    taskList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.finishLoadmore();
                    if (resultCode != 0)
                        pageNo--;
                }

                if (resultCode == 0) {
                    // If "list" is missing, totalPage and the list stay as they were, apart from
                    // the clearing above on page 1.
                    if (result != null && result.containsKey("list")) {
                        totalPage = result.getInteger("totalpage");
                        List<PartyTaskBean.TaskListBean> childTask = JSON.parseArray(result.getString("list"), PartyTaskBean.TaskListBean.class);
                        if (childTask != null)
                            taskList.addAll(childTask);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
