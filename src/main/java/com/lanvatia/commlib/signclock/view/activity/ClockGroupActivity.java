/*
 * Lists the attendance groups the current user has joined or manages. Pull-to-refresh calls
 * loadGroups, and the initial load is triggered by recyclerView.refresh() at setup. loadGroups
 * chains two requests, joined groups and then managed groups. It collects both into fetchedGroups
 * and merges them into displayedGroups, which is the list the adapter reads. After a refresh, a
 * single group holding only one role opens that group's screen directly and finishes this
 * activity. An empty result gets one blank entry instead.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.clock.api.ClockApi;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.view.adapter.ClockGroupAdapter;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.NFRcyclerView;

import java.util.ArrayList;

/**
 * 考勤组列表
 */
@Route(path = "/comm/clockgroup")
public class ClockGroupActivity extends BaseActivity {

    /**
     * Raw results of both requests in order: joined groups first, then managed groups. The list is
     * cleared at the start of each refresh.
     */
    ArrayList<ClockGroup.ListBean> fetchedGroups = new ArrayList<>();
    /**
     * The list handed to the adapter. It is mutated in place and then followed by
     * notifyDataSetChanged.
     */
    ArrayList<ClockGroup.ListBean> displayedGroups = new ArrayList<>();
    ClockGroupAdapter adapter;
    private NFRcyclerView recyclerView;

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ClockGroupAdapter(mContext, displayedGroups);
        // Only pull-to-refresh is used, and onLoadMore below does nothing.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadGroups();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Triggers onRefresh, which performs the first loadGroups.
        recyclerView.refresh();
    }

    private void initView() {
        initHead(R.id.head_view, "我的考勤组");
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_grouplist);
        initView();
        initRecyclerView();
    }

    public void loadGroups() {
        ClockApi.getJoinedGroups(UserSession.getUserId(), new NetTypedCallback<ClockGroup>() {
            @Override
            public void onResult(int code, ClockGroup result, String msg, int requestId) {
                // Both lists are cleared before any results are added, so each refresh rebuilds
                // them from scratch.
                displayedGroups.clear();
                fetchedGroups.clear();
                // A failed first request still goes on to the managed-groups request, leaving
                // fetchedGroups empty.
                if (code == 0) {
                    if (result.list != null && result.list.size() > 0) {
                        for (ClockGroup.ListBean bean :
                                result.list) {
                            // Joined groups are flagged as clock-in groups before being collected.
                            bean.isClock = true;
                        }
                        fetchedGroups.addAll(result.list);
                    }
                }
                // Nested so it runs only after the joined-groups result has been collected; the
                // refresh indicator stops in its callback.
                ClockApi.getManagedGroups(UserSession.getUserId(), new NetTypedCallback<ClockGroup>() {
                    @Override
                    public void onResult(int code, ClockGroup result, String msg, int id) {
                        // Stops the spinner before merging, whatever the result code.
                        recyclerView.refreshComplete();
                        if (code == 0) {
                            if (result.list != null && result.list.size() > 0) {
                                for (ClockGroup.ListBean bean :
                                        result.list) {
                                    bean.isManager = true;
                                }
                                fetchedGroups.addAll(result.list);
                                // Adds each fetched bean to displayedGroups in order. Only this
                                // branch uses contains, which relies on ListBean's equals.
                                for (ClockGroup.ListBean bean :
                                        fetchedGroups) {

                                    // When an equal group is already displayed, it was both joined
                                    // and managed. The incoming bean gets both flags and replaces
                                    // the earlier entry. For example, a group A in both lists ends
                                    // up as one entry with isClock and isManager both true.
                                    if (displayedGroups.contains(bean)) {
                                        bean.isClock = true;
                                        bean.isManager = true;
                                    }

                                    if (displayedGroups.contains(bean)) {
                                        displayedGroups.remove(bean);
                                    }

                                    displayedGroups.add(bean);
                                }
                            } else {
                                // With no managed groups or a failed request, joined groups are
                                // shown as-is, with only isClock set.
                                displayedGroups.addAll(fetchedGroups);
                            }
                        } else {
                            displayedGroups.addAll(fetchedGroups);
                        }
                        refreshGroups();
                    }
                });
            }
        });
    }

    private void refreshGroups() {
        // A single group with only one role opens that group directly
        if (displayedGroups.size() == 1) {
            ClockGroup.ListBean bean = displayedGroups.get(0);
            // Skips the shortcut for a bean whose isEmpty is true or that has both roles. For
            // example, a single group that is only joined goes to startClockIn, and a single group
            // that is only managed goes to startGroupManager.
            if (!bean.isEmpty() && (!bean.isClock || !bean.isManager)) {
                if (bean.isManager) {
                    QuestionRouter.startGroupManager(mContext, bean.groupId, bean.name, bean.region);
                } else if (bean.isClock) {
                    QuestionRouter.startClockIn(mContext, bean.groupId, bean.name);
                }
                finish();
                return;
            }
        }

        // Gives the adapter one blank ListBean instead of an empty list. It is cleared again at
        // the start of the next refresh.
        if (displayedGroups.size() == 0) {
            displayedGroups.add(new ClockGroup.ListBean());
        }
        adapter.notifyDataSetChanged();
    }


}
