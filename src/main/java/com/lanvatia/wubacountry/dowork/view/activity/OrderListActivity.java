/*
 * Lists the signed-in user's service orders, 20 per page, from ServiceApi.listPage keyed by user
 * id and mobile, and opens an order's detail when a row is tapped. onCreate inflates a footer,
 * finds the views, attaches the footer and calls loadOrders, which builds a fresh works list and
 * adapter and records totalPages from the first response. When an idle scroll reaches the last
 * rows, the listener raises page and loadMoreOrders appends the next page to works. The shared
 * loading flag keeps these requests one at a time. The footer text reports loading, the end of the
 * list, an empty history, or a tap-to-retry after a failed first load.
 */
package com.lanvatia.wubacountry.dowork.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.api.ServiceApi;
import com.lanvatia.wubacountry.dowork.model.UserWork;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PartyMemberActions;
import com.lanvatia.wubacountry.dowork.view.adapter.WorkAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under /work/orderlist; an optional title string extra replaces the
 * default header title.
 */
@Route(path = "/work/orderlist")
public class OrderListActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView header;
    private ListView listView;
    private WorkAdapter adapter;
    /**
     * Backing list for the adapter: loadOrders replaces it and loadMoreOrders appends to it.
     */
    private List<UserWork> works;
    private Activity activity;
    private TextView emptyView;
    /**
     * Current 1-based page; the scroll listener raises it before a load-more, and loadMoreOrders
     * lowers it again when the server reports an error.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Total page count taken from the first page's totalpage field; loadMoreOrders never updates
     * it.
     */
    private int totalPages = 0;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    /**
     * Set by the scroll listener when it starts paging and cleared by every response.
     */
    private boolean loading = false;


    private void loadMoreOrders() {
        String userId = UserSession.getUserId();
        try {
            // listPage is declared to throw NetException, which is caught below and only logged.
            ServiceApi.listPage(userId, UserSession.getMobile(), page, pageSize, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int requestId) {
                    loading = false;
                    dismissLoadingDialog();
                    if (code == 0) {
                        // An empty body shows the server message and adds nothing to the list.
                        if (result == null || result.isEmpty()) {
                            ToastUtils.showToast(activity, msg);
                            return;
                        }
                        // Each item's fields are copied by key into a new UserWork; a key absent
                        // from the item leaves that field null.
                        JSONArray array = result.getJSONArray("list");
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            UserWork work = new UserWork();
                            work.name = object.getString("name");
                            work.mobile = object.getString("mobile");
                            work.statusname = object.getString("statusname");
                            work.endtime = object.getString("endtime");
                            work.id = object.getString("id");
                            work.starttime = object.getString("starttime");
                            work.itemsname = object.getString("itemsname");
                            work.classifyname = object.getString("classifyname");

                            works.add(work);
                        }
                        // The adapter holds works, so notifying it is enough to show the appended
                        // rows.
                        adapter.notifyDataSetChanged();

                        // Once the page just loaded reaches totalPages, for example page 3 of 3,
                        // the footer shows the end-of-list text.
                        if (page >= totalPages) {
                            footerProgress.setVisibility(View.GONE);
                            footerText.setText("没有更多内容啦");
                        }

                        if (totalPages == 0) {
                            footerProgress.setVisibility(View.GONE);
                            footerText.setText("你还没有办事");
                        }
                    } else {
                        // Rolling page back lets the next idle scroll at the bottom request the
                        // same page again.
                        page--;
                        ToastUtils.showToast(activity, msg);
                    }
                }
            });
        } catch (NetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new works list and adapter and requests the current page, which is 1 at start; the
     * retry button below calls it again.
     */
    private void loadOrders() {
        works = new ArrayList<>();
        String userId = UserSession.getUserId();
        try {
            ServiceApi.listPage(userId, UserSession.getMobile(), page, pageSize, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int requestId) {
                    loading = false;
                    dismissLoadingDialog();
                    if (code == 0) {
                        if (result == null || result.isEmpty()) {
                            ToastUtils.showToast(activity, msg);
                            return;
                        }
                        // Only this first load records totalPages, which the scroll listener then
                        // uses to stop paging.
                        totalPages = result.getInteger("totalpage");
                        JSONArray array = result.getJSONArray("list");
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            UserWork work = new UserWork();
                            work.name = object.getString("name");
                            work.mobile = object.getString("mobile");
                            work.statusname = object.getString("statusname");
                            work.endtime = object.getString("endtime");
                            work.id = object.getString("id");
                            work.starttime = object.getString("starttime");
                            work.itemsname = object.getString("itemsname");
                            work.classifyname = object.getString("classifyname");

                            works.add(work);
                        }

                        // A new adapter is bound on each successful first load because works was
                        // replaced above.
                        adapter = new WorkAdapter(activity, works, R.layout.user_work_list_item);
                        listView.setAdapter(adapter);
                        // The footer starts as a loading hint; the two checks below override it
                        // when there is no further page or no order at all.
                        footerProgress.setVisibility(View.VISIBLE);
                        footerText.setText("正在加载");
                        loading = false;
                        if (page >= totalPages) {
                            footerProgress.setVisibility(View.GONE);
                            footerText.setText("");
                        }

                        // totalPages 0 also passes the check above, so this check runs second and
                        // its empty-history text wins.
                        if (totalPages == 0) {
                            footerProgress.setVisibility(View.GONE);
                            footerText.setText("你还没有办事");
                        }

                    } else {
                        ToastUtils.showToast(activity, msg);
                        footerProgress.setVisibility(View.GONE);
                        footerText.setText("加载失败，点击重新加载");
                        // On failure the footer becomes a retry button, and the listener removes
                        // itself before calling loadOrders so repeated taps do not start duplicate
                        // loads.
                        footerText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.setOnClickListener(null);
                                loadOrders();
                            }
                        });
                    }
                }
            });
        } catch (NetException e) {
            e.printStackTrace();
        }
    }

    private void initTitle() {
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the default title.
        if (StringUtils.isEmpty(title)) {
            header.setTitle("我的办事");
        } else {
            header.setTitle(title);
        }

        header.setLeftIcon(R.mipmap.title_back);
        header.setLeftOnClickListener(this);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row's position equals works.size(), so this guard ignores taps on it.
                if (position >= works.size()) {
                    return;
                }
                PartyMemberActions.openOrderDetail(OrderListActivity.this, works.get(position).itemsname, works.get(position).id);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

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
                        if (listView.getLastVisiblePosition() >= (listView.getCount() - 2)) {
                            // getCount includes the footer, so count-2 fires once the last order
                            // row is visible. With totalPages 3 and page 3, page becomes 4, which
                            // equals totalPages+1, so it returns with loading still true and later
                            // idle scrolls stop early.
                            loading = true;
                            page++;
                            // 已超过最后一页时不再加载
                            if (page==totalPages+1){
                                return;
                            }
                            loadMoreOrders();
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
     * Runs after onCreate has inflated footerView, since it reads the footer's progress bar and
     * text; the empty view appears while the adapter has no rows.
     */
    private void initView() {
        header = findViewById(R.id.header);
        emptyView = findViewById(R.id.txt_empty);
        listView = findViewById(R.id.list_user_works);
        listView.setEmptyView(emptyView);

        footerProgress = footerView.findViewById(R.id.listview_foot_progress);
        footerText = footerView.findViewById(R.id.listview_foot_more);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_works);
        // The footer is inflated first because initView looks up its children.
        footerView = getLayoutInflater().inflate(R.layout.listview_loadmore, null);
        activity = this;
        showLoading();
        initView();
        // The footer is attached before loadOrders so it is already on the list when the callback
        // sets the adapter. The loading dialog shown above is dismissed by that callback.
        listView.addFooterView(footerView);
        initTitle();
        loadOrders();
        initListeners();
    }
}
