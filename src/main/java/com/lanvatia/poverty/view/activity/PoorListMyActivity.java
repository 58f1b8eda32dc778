/*
 * Shows the current user's paired list, fetched in one request keyed by the session's mobile
 * number, with no paging. onCreate builds the header, the list and the loading listener, then
 * registers on the event bus. A reload goes through recyclerView.refresh(), which calls loadData;
 * this happens on create, when a sticky PoorListEvent arrives, and on resume when the RESUME_KEY
 * preference holds 1. loadData replaces the whole list each time. The header's right button opens
 * the add page and the left button closes this one.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.PoorRecome;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.route.PoorNavigator;
import com.lanvatia.poverty.ui.adapter.PoorRecomeAdapter;
import com.lanvatia.wubacountry.yicun.model.eventbean.PoorListEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 精准扶贫 - 结对贫困对象列表
 */
public class PoorListMyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preference key: when it holds 1, onResume reloads the list and stores 0 so the reload runs
     * once.
     */
    public final static String RESUME_KEY = "poorlistonresume";

    private Activity activity;

    private NFRcyclerView recyclerView;
    private View emptyLayout;

    /**
     * Shared with the adapter, which renders this same instance; loadData clears and refills it.
     */
    List<PoorRecome> recomeList;
    private PoorRecomeAdapter adapter;

    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poorlist);
        activity = this;

        initHeader();
        initView();
        initAdapter();
        initLoadListener();
        // Registered once the list exists, and unregistered in onDestroy, so the sticky handler
        // only runs while this page exists.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    private void initHeader() {
        headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        // An empty or missing "title" extra falls back to the default title.
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title))
            headerView.setTitle("结对贫困对象");
        else
            headerView.setTitle(title);
        headerView.setTvRightText("新增结对");
        headerView.setTvRightTextcolor(getResources().getColor(R.color.white));
        headerView.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        headerView.setClickListener(this);
    }

    private void initLoadListener() {
        // Load-more is switched off because one response returns the whole list, which is why
        // onLoadMore is empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // This first refresh runs before the event bus registration in onCreate.
        recyclerView.refresh();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.empty_layout);
    }

    private void loadData() {
        PovertyApi.getPoorRecomeList(UserSession.getMobile(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int id) {
                // The spinner is stopped first, whatever the result code is.
                recyclerView.refreshComplete();
                // Cleared before the code check; on a failed reply the list is empty, but
                // updateEmptyView runs only on success, so the empty layout keeps its previous
                // state.
                recomeList.clear();
                if (code == 0) {
                    // Items come from the "poverty" array and are converted to PoorRecome by
                    // fastjson.
                    JSONArray array = json.getJSONArray("poverty");
                    if (array.size() > 0) {
                        PoorRecome recome;
                        for (int i = 0, j = array.size(); i < j; i++) {
                            recome = array.getJSONObject(i).toJavaObject(PoorRecome.class);
                            recomeList.add(recome);
                        }
                    }
                    updateEmptyView();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recomeList = new ArrayList<>();
        adapter = new PoorRecomeAdapter(activity, recomeList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the empty layout only when the list holds no items and hides it otherwise.
     */
    public void updateEmptyView() {
        if (recomeList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 监听 重新加载列表 事件
     **/
    @Subscribe(sticky = true)
    public void getPageinfo(PoorListEvent pageInfo) {
        // Removing the sticky event stops it from being delivered again at a later registration,
        // so each posted event causes one reload.
        if (pageInfo != null) {
            EventBusUtils.removeStickyEvent(PoorListEvent.class);
            recyclerView.refresh();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.txt_header_right) {
            PoorNavigator.openAddPoor(this);
        } else if (viewId == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing key reads as -1; only the exact value 1 triggers the reload.
        if (PreferenceHelper.getInstance().getIntPref(RESUME_KEY, -1) == 1) {
            recyclerView.refresh();
            PreferenceHelper.getInstance().putIntPref(RESUME_KEY, 0);
        }

    }
}
