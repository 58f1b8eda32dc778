/*
 * Shows the support organisations of one village in a paged ListView inside a pull-to-refresh
 * layout. onCreate reads the area code, village id and area name from the intent and sets up the
 * header, views, list and refresh listeners. It then starts a refresh, which loads page 1. pageNo,
 * maxPage and the villages list are shared between the refresh callbacks and the network callback.
 * Page 1 replaces the rows, later pages append, and maxPage limits load-more. Tapping a row with
 * an id navigates using that row's id and name.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.AreaPickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.poverty.ui.adapter.OrgVillageAdapter;
import com.lanvatia.poverty.model.OrgByPovertyVillageList;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：村的帮扶单位列表
 */
public class OrgByVillageActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;

    private TextView emptyText;
    private LinearLayout emptyLayout;


    private ListView listView;

    Activity activity;

    private NFRefreshLayout refreshLayout;

    AreaPickerDialog pickerDialog;

    String areaCode;
    String villageId;
    String areaName;
    /**
     * Backing list shared with villageAdapter. It is changed in place and the adapter notified, so
     * it must not be reassigned after initList.
     */
    List<OrgByPovertyVillageList> villages;

    OrgVillageAdapter villageAdapter;

    /**
     * pageNo is the page last requested. maxPage is taken from each reply's totalpage and starts
     * at 1, so load-more does nothing before the first reply.
     */
    Integer pageNo = 1;
    Integer pageSize = 20;
    Integer maxPage = 1;


    /**
     * 获取列表
     */
    private void loadData() {
        PovertyApi.getOrgByVillage(areaCode, villageId, pageNo, pageSize, new NetCallback() {
            @Override
            public void onResponse(int errCode, JSONObject result, String msg, int id) {
                // pageNo decides which indicator to stop: page 1 came from a refresh, any later
                // page from load-more. This runs before errCode is checked, so it also happens on
                // errors.
                if (pageNo == 1)
                    refreshLayout.finishRefreshing();
                else
                    refreshLayout.finishLoadmore();

                if (errCode == 0) {
                    // Rows are cleared only after a successful page-1 reply, so a failed refresh
                    // keeps the old rows on screen.
                    if (pageNo == 1) {
                        villages.clear();
                    }
                    // fastjson's getIntValue gives 0 when totalpage is absent, and onLoadMore then
                    // treats the current page as the last.
                    maxPage = result.getIntValue("totalpage");
                    JSONArray orgjson = result.getJSONArray("list");
                    if (orgjson != null) {
                        int orgCount = orgjson.size();
                        for (int i = 0; i < orgCount; i++) {
                            // Each element of the list array is mapped onto the row model by
                            // fastjson.
                            OrgByPovertyVillageList org = orgjson.getJSONObject(i).toJavaObject(OrgByPovertyVillageList.class);
                            villages.add(org);
                        }
                        villageAdapter.notifyDataSetChanged();
                    }
                }
                // Runs whatever the errCode, so a failed first load with no rows shows the empty
                // layout.
                updateEmptyView();
            }
        });

    }

    private void initHeader() {
        headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        if (!StringUtils.isEmpty(areaName)) {
            try {
                // Only the last space-separated part of the area name goes into the title. For
                // example, "A B C" becomes "C".
                String[] split = areaName.split(" ");
                areaName = split[split.length - 1];
                headerView.setTitle(areaName + "的帮扶单位");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            headerView.setTitle("帮扶单位");
        }
        headerView.setLeftOnClickListener(this);

    }

    private void initList() {
        villages = new ArrayList<>();
        // The adapter receives the same villages list that loadData fills.
        villageAdapter = new OrgVillageAdapter(activity, villages);
        listView.setAdapter(villageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OrgByPovertyVillageList org = villages.get(i);
                // Rows without an id do not navigate.
                if (!StringUtils.isEmpty(org.id)) {
                    PovertyNavigator.openVillage(org.id, org.name, activity);
                }

            }
        });
    }

    private void initView() {
        emptyText = findViewById(R.id.tv_empty);
        listView = findViewById(R.id.list_view);
        emptyLayout = findViewById(R.id.ll_empty_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyLayout.setVisibility(View.GONE);
        pickerDialog = new AreaPickerDialog(activity);

    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A pull restarts from page 1, and loadData then replaces the rows.
                pageNo = 1;
                loadData();
            }

            @Override
            public void onFinishRefresh() {
                // Repeats updateEmptyView's rule once the refresh animation has finished.
                if (villages.size() > 0)
                    emptyLayout.setVisibility(View.GONE);
                else
                    emptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Example: with maxPage 3, pulls from pages 1 and 2 request pages 2 and 3. At page
                // 3 a toast is shown and the footer closes without a request.
                if (pageNo >= maxPage) {
                    ToastUtils2.show("没有更多数据了哦");
                    refreshLayout.finishLoadmore();
                } else {
                    pageNo = pageNo + 1;
                    loadData();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_villageorg);
        // These extra keys must match, character for character, the keys the caller puts in the
        // intent.
        areaCode = getIntent().getStringExtra("areacode");
        villageId = getIntent().getStringExtra("villgeID");
        areaName = getIntent().getStringExtra("areaname");
        // initHeader runs first so the area name is trimmed to its last part before use.
        initHeader();
        initView();
        initList();
        initRefresh();
        // startRefresh fires onRefresh, which loads page 1. This is the screen's only initial
        // load.
        refreshLayout.startRefresh();
    }

    /**
     * The empty layout is visible exactly when no rows are held, whatever the last reply was.
     */
    public void updateEmptyView() {
        if (villages.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }
}
