/*
 * Lists the poor households paired with the signed-in user. poorList is filled by loadData, which
 * clears it, asks PovertyApi.getMyPoorList for the user's mobile, maps each returned entry to
 * PoorManInfo and refreshes the adapter and empty view. A refresh starts in onCreate, when a
 * sticky PoorListEvent arrives, and in onResume when the stored POOR_LIST_ON_RESUME value is 1.
 * Load more only closes its footer, as there is no paging. The header's right button opens the
 * add-pair screen.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;
import com.lanvatia.wubacountry.poverty.view.adapter.PoorManAdapter;
import com.lanvatia.wubacountry.widget.LoadMoreView;
import com.lanvatia.wubacountry.yicun.model.eventbean.PoorListEvent;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述：贫困列表 “我的结对”
 */
public class PoorListMyActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Key of a stored int. A value of 1 makes the next onResume reload the list and reset the
     * value to 0.
     */
    public final static String POOR_LIST_ON_RESUME="poorlistonresume";
    private HeaderView headView;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * Holds this activity, used as the Context for the layout manager, adapter and refresh views.
     */
    private Activity activity3;

    List<PoorManInfo> poorList;
    private PoorManAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poorlist);
        activity3 = PoorListMyActivity.this;
        initHeader();
        // initViews must run before initRecycler, which uses recyclerView, and initRefresh before
        // registering and startRefresh, which both use refreshLayout.
        initViews();
        initRecycler();
        initRefresh();
        // A sticky PoorListEvent may arrive during registration and call
        // refreshLayout.startRefresh, so the layout must already be set up.
        DataCache.register(this);
        // Starting the refresh calls onRefresh, which runs loadData for the first load.
        refreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        DataCache.unregister(this);
        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void getPageinfo(PoorListEvent pageinfo) {
        if (pageinfo != null) {
            // The event is removed so it triggers only one reload.
            DataCache.removeSticky(PoorListEvent.class);
            refreshLayout.startRefresh();
        }
    }

    private void initHeader() {
        headView = (HeaderView) findViewById(R.id.headview);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("结对贫困对象");
        headView.setTvRightText("新增结对");
        headView.setTvRightTextcolor(getResources().getColor(R.color.white));
        headView.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        headView.setHeaderClickListener(this);
    }

    private void initRecycler() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // loadData changes this list in place and then notifies the adapter, rather than passing a
        // new list.
        poorList = new ArrayList<>();
        adapter = new PoorManAdapter(activity3, poorList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载第一页
     */
    private void loadData(final TwinklingRefreshLayout refresh) {
        // Clearing and notifying before the request empties the screen at once. If the request
        // then fails, the list stays empty.
        poorList.clear();
        adapter.notifyDataSetChanged();
        PovertyApi.getMyPoorList(AppApplication.getUserMobile(), new ResultCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result, String errorMsg, int index) {
                if (errorCode == 0) {
                    // Each element of the reply's "poverty" array is mapped by fastjson to a
                    // PoorManInfo and appended. For example, 3 elements give 3 rows.
                    JSONArray ja = result.getJSONArray("poverty");
                    if (ja.size() > 0) {
                        for (int i = 0; i < ja.size(); i++) {
                            PoorManInfo poor = ja.getJSONObject(i).toJavaObject(PoorManInfo.class);
                            poorList.add(poor);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                    refresh.finishRefreshing();
                }
                // Runs for every error code, so a failed request still stops the spinner and shows
                // the empty view over the cleared list.
                updateEmptyView();
                refresh.finishRefreshing();
            }
        });
    }


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                this.finish();
                break;
            case R.id.txt_header_right:
                // Opens the screen for adding a new pairing.
                ToastUtil.startAddPair(PoorListMyActivity.this);
                break;
        }
    }

    private void initRefresh() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(activity3);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new LoadMoreView(activity3));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                loadData(refreshLayout);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The footer is closed at once, since all pairs come in one request.
                refreshLayout.finishLoadmore();
            }
        });
    }

    public void updateEmptyView() {
        // Zero items, as after a failed load, shows the empty layout; any item hides it.
        if (poorList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default of -1 means the key was never stored, so no reload happens. A value of 1
        // reloads once and is then set back to 0.
        if(AppApplication.getInt(POOR_LIST_ON_RESUME,-1)==1){
            refreshLayout.startRefresh();
            AppApplication.putInt(POOR_LIST_ON_RESUME,0);
        }

    }
}
