/*
 * Shows a paged sign-in sheet for one record and lets the user sign in individual entries.
 * onCreate reads the record id, list index and starting signed count from the intent, builds the
 * list and pull-to-refresh, then fetches page 1. Refresh and load-more both go through loadPage,
 * which replaces the list on page 1 and appends on later pages. Each successful sign-in marks that
 * entry, increments signedCount and redraws the summary line from signedCount and totalCount. If
 * at least one sign-in succeeded, onDestroy posts events carrying the new signed and unsigned
 * counts and the index.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.partymember.api.PartyMemberApi;
import com.lanvatia.wubacountry.partymember.model.SignRecord;
import com.lanvatia.commlib.partybuild.view.adapter.SignRecordAdapter;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.wubacountry.yicun.manager.EventManager;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshStaticEvent;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到表
 */
public class SignListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Context handed to the layout manager, the adapter, the refresh header and toasts; set first
     * thing in onCreate.
     */
    Activity activity;
    private RecyclerView recyclerView;
    private NFRefreshLayout refreshLayout;
    private SignRecordAdapter adapter;
    List<SignRecord> signRecords;
    private HeaderView headerView;
    /**
     * pageNum is the last page requested. onLoadMore advances it before loading, and a failed load
     * of a later page rolls it back; totalPage comes from each successful response and caps
     * load-more.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private int totalPage = 1;
    /**
     * Read from the intent in initViews, so initViews must run before setupAdapter, which passes
     * it to the adapter, and before loadPage, which sends it to the server.
     */
    private String recordId;
    private TextView titleView;
    /**
     * Set only by a successful sign-in; it decides whether onDestroy posts the refresh events.
     */
    private boolean hasSigned = false;
    /**
     * Starts from the intent extra "signNum" (-1 when absent) and afterwards changes only through
     * local sign-ins; server responses never overwrite it.
     */
    private int signedCount = -1;
    /**
     * Stays -1 until the first successful page, then keeps that first "total" value for the life
     * of the screen.
     */
    private int totalCount = -1;
    /**
     * Carried through untouched and returned to listeners as argStr1 of the event posted in
     * onDestroy.
     */
    private String index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_sign_list);
        // The order matters: initViews fills recordId and the view fields that setupAdapter,
        // initRefresh and loadPage all dereference.
        initViews();
        setupAdapter();
        initRefresh();
        loadPage(pageNum);
    }

    private void setupAdapter() {
        signRecords = new ArrayList<SignRecord>();
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SignRecordAdapter(activity, signRecords, recordId);
        adapter.setOnSignClickListener(new SignRecordAdapter.OnSignClickListener() {
            @Override
            public void onSignClick(final int position) {
                // The record object is taken from the list the adapter shows, so changing its
                // status below changes the row that is redrawn.
                final SignRecord record = signRecords.get(position);
                showLoading();
                PartyMemberApi.signIn(record.id, new ResultCallback() {
                    @Override
                    public void onResult(int what, JSONObject result, String msg, int totalCount) {
                        dismissLoading();
                        if (what == 0) {
                            // The status changes only after the server returns 0; on failure the
                            // row stays unsigned and the server message is shown.
                            record.status = "1"; //已签到
                            hasSigned = true;
                            // Local count only. For example, a sheet opened with signNum 5 reads 6
                            // after one successful sign-in, without a reload.
                            signedCount++;
                            adapter.notifyItemChanged(position);
                            updateTitle();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recordId = getIntent().getStringExtra("id");
        index = getIntent().getStringExtra("index");
        signedCount = getIntent().getIntExtra("signNum", -1);
        headerView = ((HeaderView) findViewById(R.id.head_view));
        headerView.setTitle("\u7b7e\u5230\u8868");//签到表
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setOnHeaderClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                SignListActivity.this.finish();
                break;
        }
    }

    public void loadPage(final int page) {
        showLoading();
        // Requests one page of the sign list for recordId, with an empty second filter argument
        // and the page and page size sent as strings.
        PartyMemberApi.getSignList(recordId, "", String.valueOf(page), String.valueOf(pageSize), (StringCallback) new ResultCallback() {
            @Override
            public void onResult(int what, JSONObject result, String msg, int totalCount) {
                dismissLoading();
                // Both animations are finished on every response, because the same method serves
                // pull-to-refresh and load-more.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                if (what == 0) {
                    //加载数据成功
                    totalPage = result.getIntValue("totalpage");
                    if (SignListActivity.this.totalCount == -1) {
                        SignListActivity.this.totalCount = result.getIntValue("total");
                    }
                    // For example, with totalpage 3, loading page 3 turns off load-more so the
                    // footer no longer appears.
                    if (page >= totalPage) {
                        //如果是最后一页数据，不可加载更多
                        refreshLayout.setEnableLoadmore(false);
                    }

                    // Page 1 replaces the list, so a pull-to-refresh does not duplicate rows;
                    // later pages append.
                    if (page == 1) {
                        signRecords.clear();
                    }
                    List<SignRecord> list = JSONArray.parseArray(result.getString("list"), SignRecord.class);
                    signRecords.addAll(list);
                    adapter.notifyDataSetChanged();
                    updateTitle();
                } else {
                    // Undoes the increment made in onLoadMore. For example, if page 3 fails,
                    // pageNum goes back to 2 and the next load-more asks for page 3 again.
                    if (page > 1) {
                        pageNum = page - 1;
                    }
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Unsigned is derived rather than fetched. For example, signedCount 5 and totalCount 20 give
     * "已有5人签到,15人未签到".
     */
    private void updateTitle() {
        int signed = signedCount;
        int notSign = totalCount - signedCount;
        titleView.setText("已有" + signed + "人签到," + notSign + "人未签到");
    }

    //刷新
    private void initRefresh() {
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout header = new ProgressLayout(activity);

        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, which loadPage treats as a full
                // replacement.
                pageNum = 1;
                loadPage(pageNum);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Guarded increment. For example, with pageNum 3 and totalPage 3, the next value 4
                // exceeds the cap, so pageNum returns to 3, a toast is shown and the footer is
                // closed without a request.
                final int oldPageNum = pageNum;
                pageNum = pageNum + 1;
                if (pageNum > totalPage) {
                    ToastUtils.show(activity, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86\u54e6");//没有更多数据了哦
                    pageNum = oldPageNum;
                    refreshLayout.finishLoadmore();
                } else {
                    loadPage(pageNum);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is broadcast unless a sign-in succeeded, so closing the sheet without changes
        // leaves other screens alone.
        if (hasSigned) {
            EventManager.getInstance().post(10027);
            RefreshStaticEvent event = new RefreshStaticEvent();
            // The event carries the signed and unsigned counts as computed locally, plus the index
            // the screen was opened with.
            event.arg1 = signedCount;
            event.arg2 = (totalCount - signedCount);
            event.argStr1 = index;
            DataCache.postEvent(event);
        }
    }
}
