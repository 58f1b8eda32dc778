/*
 * Shows a paged, pull-to-refresh list of PoorRecome entries for one area code, fetched through
 * PovertyApi.getPoorRecomeList. onCreate wires the views and then starts a refresh, whose listener
 * calls refreshData for page 1. Pulling up calls loadMore for the next page until pageIndex would
 * pass totalPage. recomeList is shared with PoorRecomeAdapter, so each fetch changes it in place
 * and then notifies the adapter. Picking an area in AreaPickerDialog replaces cityCode and
 * refreshes again.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PoorRecome;
import com.lanvatia.wubacountry.poverty.view.adapter.PoorRecomeAdapter;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AreaPickerDialog;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 结对帮扶列表页
 */
public class RecomeLoveActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;
    HeaderView headerView;
    List<PoorRecome> recomeList;
    PoorRecomeAdapter adapter;
    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    View emptyLayout;
    RelativeLayout siteLayout;
    TextView siteText;
    private AreaPickerDialog siteDialog;
    /**
     * Fallback area code: initRecycler replaces it with the stored "citycode" preference, and an
     * area selection replaces it again.
     */
    private String cityCode="430900000000";
    /**
     * 1-based number of the last requested page: onLoadMore advances it before fetching, and
     * loadMore steps it back on an error response.
     */
    int pageIndex=1;
    String pageSize="10";
    /**
     * Page count read from "totalpage" on the last non-empty refresh. It stays 1 until then, so a
     * pull-up before any data ends at the "no more data" toast.
     */
    Integer totalPage=1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_loverpoor);
        // Must be set before initViews, which builds the AreaPickerDialog with it, and before
        // initRecycler, which passes it to the layout manager and the adapter.
        activity=RecomeLoveActivity.this;
        // Order matters: initViews finds the RecyclerView that initRecycler configures, and
        // initRefresh creates refreshLayout before it is targeted and started below.
        initViews();
        initHeader();
        initRecycler();
        initRefresh();
        refreshLayout.setTargetView(recyclerView);
        // Starting the refresh fires onRefresh, which loads page 1 through refreshData.
        refreshLayout.startRefresh();
    }
    private void initHeader() {
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("结对帮扶");
        headerView.setHeaderClickListener(this);

    }
    private void initRecycler() {
        recomeList=new ArrayList<>();
        cityCode = PreferenceHelper.getInstance().getString("citycode","430900000000");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new PoorRecomeAdapter(recomeList,activity);
        recyclerView.setAdapter(adapter);
    }
    private void refreshData(final TwinklingRefreshLayout refreshLayout){
        // Clears the shared list and notifies the adapter before the request, so old rows
        // disappear even if the request fails.
        recomeList.clear();
        adapter.notifyDataSetChanged();
        pageIndex=1;
        PovertyApi.getPoorRecomeList(String.valueOf(pageIndex), pageSize, cityCode, new ResultCallback() {
            @Override
            public void onResult(int errorNum, JSONObject resultMap, String errorMsg, int id) {
                // On errorNum 0, each object in "poverty" is converted to a PoorRecome and
                // appended. totalPage is read inside the loop, so it only changes when the page is
                // non-empty.
                if (errorNum==0){
                    JSONArray jsonArray=resultMap.getJSONArray("poverty");
                    if (jsonArray.size()!=0){
                        for (int i = 0; i <jsonArray.size() ; i++) {
                            totalPage= Integer.valueOf(resultMap.getString("totalpage"));
                            PoorRecome poorRecome= jsonArray.getJSONObject(i).toJavaObject(PoorRecome.class);
                            recomeList.add(poorRecome);
                        }
                        updateEmptyView();
                        refreshLayout.finishRefreshing();
                    }else{
                        updateEmptyView();
                        refreshLayout.finishRefreshing();
                    }
                }
                // Runs after every response, success or error, so the empty view and the adapter
                // match the list and the refresh indicator is closed.
                updateEmptyView();
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefreshing();
            }
        });
    }
    /**
     * Requests the page that onLoadMore has already set in pageIndex and appends its rows after
     * the current ones.
     */
    private void loadMore(final TwinklingRefreshLayout refreshLayout){
        PovertyApi.getPoorRecomeList(String.valueOf(pageIndex), pageSize, cityCode, new ResultCallback() {
            @Override
            public void onResult(int errorNum, JSONObject resultMap, String errorMsg, int id) {
                if (errorNum==0){
                    JSONArray jsonArray=resultMap.getJSONArray("poverty");
                    if (jsonArray.size()!=0){
                        for (int i = 0; i <jsonArray.size() ; i++) {
                            PoorRecome poorRecome= jsonArray.getJSONObject(i).toJavaObject(PoorRecome.class);
                            recomeList.add(poorRecome);
                        }
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                        refreshLayout.finishLoadmore();
                    }else{
                        // An empty page keeps the advanced pageIndex. Only an error response
                        // (below) steps it back, so that page is requested again on the next pull.
                        refreshLayout.finishLoadmore();
                    }
                }else {
                    pageIndex--;
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }
    private void initViews() {
        siteText = findViewById(R.id.tv_site);
        siteText.setText(PreferenceHelper.getInstance().getString("cityname", "益阳市"));
        siteLayout = findViewById(R.id.rl_site);
        siteLayout.setOnClickListener(this);
        recyclerView = findViewById(R.id.reycer_view);
        emptyLayout=findViewById(R.id.empty_layout);
        siteDialog = new AreaPickerDialog(activity);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_site:
                // Clears a previous selection so the picker opens with nothing selected.
                if (siteDialog.hasSelection()){
                    siteDialog.resetArea(null, null, null);
                }
                siteDialog.showAt(siteLayout);
                // The listener is set again each time the picker opens.
                siteDialog.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
                    @Override
                    public void onAreaSelected(String sitename, String siteCode) {
                        cityCode = siteCode + "";
                        siteText.setText(sitename);
                        // Restarting the refresh reloads from page 1 with the new cityCode.
                        refreshLayout.startRefresh();
                        siteDialog.dismiss();
                    }
                });

                break;
            // Back icon in the header.
            case R.id.txt_header_left:
                finish();
                break;
        }
    }
    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(RecomeLoveActivity.this);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshData(refreshLayout);
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with totalPage 3 and pageIndex 3, pageIndex becomes 4, which is greater
                // than 3. A toast is shown, pageIndex goes back to 3 and the load-more indicator
                // closes without a request.
                int previousPage = pageIndex;
                pageIndex++;
                if (pageIndex>totalPage){
                    ToastUtils.show(activity,"没有更多数据了哦");
                    pageIndex=previousPage;
                    refreshLayout.finishLoadmore();
                }else{
                    loadMore(refreshLayout);
                }
            }
        });
    }
    /**
     * Shows the empty layout only while recomeList has no rows.
     */
    public void updateEmptyView() {
        if (recomeList.size()>0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
