/*
 * Shows the signed-in user's task list with a completed/total counter, pull-to-refresh and
 * scroll-to-bottom paging. Tasks come from PartyApi.getTaskList, 20 per page. onCreate builds the
 * header, refresh layout and list footer, then loadTasks fetches page 1, replaces taskListBean and
 * the adapter, and installs the scroll listener. Each idle scroll that reaches the last row raises
 * page and calls loadMoreTasks, which appends into that same taskListBean.list. The loading flag
 * is shared by the scroll listener and loadMoreTasks so only one extra-page request runs at a
 * time. Tapping a pending task returns a module code through setResult and closes the screen.
 */
package com.lanvatia.wubacountry.dowork.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.RefreshBottomView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.commlib.feature.ui.adapter.TaskListAdapter;
import com.lanvatia.wubacountry.village.model.TaskListBean;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class MyTaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate and used as the Context for toasts, the adapter and the footer
     * inflater.
     */
    private Activity activity;
    private TaskListAdapter adapter;
    private ListView taskList;
    /**
     * Response of the last page-1 load: the adapter is bound to it, later pages are appended to
     * its list, and its totalpage bounds paging.
     */
    private TaskListBean taskListBean;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private HeaderView header;
    private TwinklingRefreshLayout refreshLayout;

    /**
     * Page number of the most recent request, 1-based; loadTasks resets it to 1 and the scroll
     * listener increments it before each load-more call.
     */
    private int page = 1;
    /**
     * True from the moment the scroll listener starts a load-more request until its response
     * arrives, so idle scrolls in between start nothing.
     */
    private boolean loading;
    private TextView completionText;

    private void initHeader() {
        header = findViewById(R.id.head);
        header.setTitle("我的任务");
        header.setLeftIcon(R.mipmap.title_back);
        header.setLeftOnClickListener(this);
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new RefreshBottomView(mContext));
        // The refresh layout drives only the pull-down reload; paging comes from the list's scroll
        // listener instead.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayouts) {
                // Load-more from the refresh layout fetches nothing and just closes the bottom
                // indicator after 200 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayouts.finishLoadmore();
                    }
                }, 200);

            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayouts) {
                // The refresh indicator closes at once, and the loading dialog shown by loadTasks
                // covers the reload instead.
                refreshLayouts.finishRefreshing();
                loadTasks();
            }
        });
    }

    private void loadMoreTasks() {
        // Requests the page already incremented by the scroll listener, with the same user id,
        // empty filter and page size 20 as loadTasks.
        PartyApi.getTaskList(UserSession.getUserId(), "", page, 20, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                loading = false;
                try {
                    if (code == 0) {
                        // An empty body counts as no data and leaves the list unchanged.
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        TaskListBean nextPage = result.toJavaObject(TaskListBean.class);
                        // loading is cleared as soon as any response arrives, so later scrolls
                        // can send another request.
                        if (nextPage.list.size() == 0) {
                            // An empty page means the end was reached; the toast shows only while
                            // the footer is still visible, then the footer is hidden so repeated
                            // empty pages stay silent.
                            if (footerView.getVisibility() == View.GONE) {
                                return;
                            }
                            ToastUtils.showToast(activity, "没有更多数据");
                            footerView.setVisibility(View.GONE);
                            return;
                        }
                        // Appending to the list the adapter already holds lets
                        // notifyDataSetChanged show the new rows without rebinding, keeping the
                        // scroll position.
                        taskListBean.list.addAll(nextPage.list);
                        adapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Only tasks with taskStatus 0 react to a tap; the result code tells the caller which module
     * to open.
     */
    private void initItemClick() {
        taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String modelAlias = taskListBean.list.get(position).modelAlias;
                int result;
                if (taskListBean.list.get(position).taskStatus != 0) {
                    return;
                }
                // Maps modelAlias to a result code, for example party_education_documents gives 2,
                // and an alias not listed leaves -1. The aliases are distinct, so at most one of
                // these ifs matches.
                result = -1;
                if (modelAlias.equals("xianfengluntan")) {
                    result = 1;
                }
                if (modelAlias.equals("party_education_documents")) {
                    result = 2;
                }
                if (modelAlias.equals("party_dangwugongkai_juedingjueyi")) {
                    result = 3;
                }
                if (modelAlias.equals("jianyanxiance")) {
                    result = 4;
                }
                if (modelAlias.equals("party_tongzhigonggao_tongzhigonggao")) {
                    result = 5;
                }
                // setResult followed by finish hands the code back to the activity that started
                // this screen for a result.
                setResult(result);
                finish();

            }
        });
    }

    /**
     * Installed again by every successful loadTasks, replacing the previous listener.
     */
    private void initScrollListener() {
        taskList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //判断是否加载过啦
                        if (loading) {
                            return;
                        }
                        // 判断滚动到底部
                        if (taskList.getLastVisiblePosition() == (taskList.getCount() - 1)) {
                            //判断是否最后一页
                            if (page >= taskListBean.totalpage) {
                                // With totalpage 3 and page already 3, the footer switches to the
                                // no-more text and no request is sent.
                                DensityUtils2.hide(footerProgress);
                                footerText.setText("没有更多数据");
                                return;
                            }
                            DensityUtils2.show(footerProgress);
                            footerText.setText("正在加载");
                            // The flag and page are set before the request so a second idle event
                            // cannot ask for the same page; page 1 becomes 2, and loadMoreTasks
                            // requests page 2.
                            loading = true;
                            page++;
                            try {
                                loadMoreTasks();
                            } catch (Exception e) {
                            }
                        }
                        break;
                }
            }

            /**
             * firstVisibleItem是指当前页面打开的时候,看到的第一个item的位置；
             * visibleItemCount是指当前页面打开的时候,能看到的item总共的数量；
             * totalItemCount是指当前页面一共有的item的数量；
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }
        });
    }

    /**
     * The footer is inflated, added and hidden before loadTasks runs, because the scroll listener
     * it installs later updates footerText and footerProgress.
     */
    private void init() {
        initRefresh();
        taskList = findViewById(R.id.list_task);
        //        界面底部正在加载
        footerView = activity.getLayoutInflater().inflate(R.layout.listview_loadmore, null);
        footerText = footerView.findViewById(R.id.listview_foot_more);
        footerProgress = footerView.findViewById(R.id.listview_foot_progress);
        footerText.setText("加载更多");
        taskList.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        completionText = findViewById(R.id.completion);
        loadTasks();
    }

    /**
     * Full reload, used at start and by pull-to-refresh. It resets page to 1, builds a new
     * TaskListBean and adapter from the response and recomputes the counter, discarding any
     * appended pages.
     */
    public void loadTasks() {
        showLoading();
        page = 1;
        PartyApi.getTaskList(UserSession.getUserId(), "", page, 20, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                // The dialog closes before parsing, so it goes away on success, on an error code
                // and on a parse failure alike.
                dismissLoadingDialog();
                try {
                    if (code == 0) {
                        taskListBean = result.toJavaObject(TaskListBean.class);
                        // A missing list becomes an empty one so the adapter, the counting loop
                        // and later appends can all use it.
                        if (taskListBean.list == null) {
                            taskListBean.list = new ArrayList<>();
                        }
                        adapter = new TaskListAdapter(activity, taskListBean);
                        taskList.setAdapter(adapter);
                        initScrollListener();
                        // Counts tasks with taskStatus 1 among the loaded rows only and shows them
                        // against the server's total; statuses 1, 0, 1 with total 10 give 2/10.
                        int len = taskListBean.list.size();
                        int completionInt = 0;
                        for (int i = 0; i < len; i++) {
                            if (taskListBean.list.get(i).taskStatus == 1) {
                                completionInt++;
                            }
                        }
                        completionText.setText(completionInt + "/" + taskListBean.total);
                    } else {
                        ToastUtils.showToast(activity, "请求数据失败");
                    }
                } catch (Exception e) {
                    // A null result or a parse error lands here and shows the same failure toast
                    // as a non-zero code.
                    ToastUtils.showToast(activity, "请求数据失败");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the header's back icon is wired to this listener.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initHeader and init run before initItemClick, which needs the taskList that init looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mytask);
        activity = this;
        initHeader();
        init();
        initItemClick();
    }
}
