/*
 * Shows a paged list of units for one city, filtered by an optional keyword, and lets the user
 * change the city through an area picker. onCreate wires the header, views, list and refresh
 * layout, then starts a refresh. The refresh listener resets pageNo to 1 and calls loadOrgs, and
 * load-more increments pageNo while it is below totalPage. loadOrgs sends cityCode, a fixed
 * string, the page, the page size and the keyword, and its callback appends the parsed items to
 * orgList before ending the refresh or load-more animation. Tapping an item posts that bean on the
 * event bus and closes the page.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.AreaPickerDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.ui.adapter.PoorOrgAdapter;
import com.lanvatia.poverty.model.PoorOrgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 精准扶贫 - 干部单位选择
 */
public class OrgSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to the adapter, the layout manager and the area picker as their context.
     */
    Activity activity;
    private HeaderView headerView;

    /**
     * Read from the "citycode" preference with an empty default, replaced by the area picker, and
     * sent with every request.
     */
    private String cityCode;

    private TextView addressView;
    private EditText searchEdit;
    private TextView selectView;
    private RecyclerView recyclerView;

    private TextView emptyView;
    private LinearLayout emptyLayout;

    private NFRefreshLayout refreshLayout;

    AreaPickerDialog areaPicker;
    /**
     * The adapter renders this same list instance, so loadOrgs changes it in place and then
     * notifies the adapter instead of handing over a new list.
     */
    List<PoorOrgBean> orgList;
    PoorOrgAdapter adapter;

    /**
     * One-based page being requested: reset to 1 on refresh, incremented on load-more, and moved
     * back when a load-more is rejected or answered with a non-zero code.
     */
    Integer pageNo = 1;
    Integer pageSize = 20;
    /**
     * Taken from the last response; starting at 1 means a load-more before any reply only shows
     * the no-more toast.
     */
    Integer totalPage = 1;

    /**
     * Captured only for page 1, so later pages keep the same filter even if the search box is
     * edited in between.
     */
    String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_orgselect);

        initHeader();
        initView();
        initList();
        initRefresh();
        // Starting the refresh fires onRefresh, which performs the first page-1 load.
        refreshLayout.startRefresh();
    }

    private void initHeader() {
        headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("干部单位选择");
        headerView.setClickListener(this);
    }

    private void initView() {
        cityCode = PreferenceHelper.getInstance().getStringPref("citycode","");

        addressView = findViewById(R.id.tv_address);
        searchEdit = findViewById(R.id.et_select);
        selectView = findViewById(R.id.tv_select);
        recyclerView = findViewById(R.id.recycler_view);

        emptyView = findViewById(R.id.tv_empty);
        emptyLayout = findViewById(R.id.ll_empty_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Stays hidden until the first refresh finishes and onFinishRefresh decides from the list
        // size.
        emptyLayout.setVisibility(View.GONE);

        areaPicker = new AreaPickerDialog(activity);

        selectView.setOnClickListener(this);
        addressView.setOnClickListener(this);
    }

    private void initList() {

        orgList = new ArrayList<>();
        adapter = new PoorOrgAdapter(activity, orgList);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter);
        adapter.setOnOrgClickListener(new PoorOrgAdapter.OnOrgClickListener() {
            @Override
            public void onOrgClick(int position) {
                // The position indexes orgList directly, so the posted bean is the one the adapter
                // showed at that row.
                EventBusUtils.post(orgList.get(position));
                finish();
            }
        });
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onFinishRefresh() {
                // Runs after each refresh ends, when page 1 has already cleared and refilled the
                // list.
                if(orgList.size()>0){
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With totalPage 3, pageNo 3 only shows the toast and stops the spinner; pageNo 2
                // becomes 3 and is loaded.
                if(pageNo>=totalPage){
                    ToastUtils2.show("没有更多数据了哦");
                    refreshLayout.finishLoadmore();
                } else {
                    pageNo ++;
                    loadOrgs();
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNo = 1;
                loadOrgs();
            }
        });
    }

    /**
     * The keyword is read from the box for page 1 and kept for load-more. Over 20
     * characters, no request is sent.
     */
    public void loadOrgs(){
        if(pageNo.intValue() == 1) keyword = searchEdit.getText().toString();
        // On rejection, page 1 only ends the refresh, while load-more restores pageNo so the next
        // attempt asks for the same page again.
        if(!StringUtils.isEmpty(keyword) && keyword.length() > 20){
            ToastUtils2.show("请不要输入过长参数。");
            if(pageNo.intValue() == 1){
                refreshLayout.finishRefreshing();
            } else {
                pageNo --;
                refreshLayout.finishLoadmore();
            }
            return;
        }
        PovertyApi.getOrgList(cityCode, "fupin", "" + pageNo, "" + pageSize, keyword, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int id) {
                // The clear runs before the result code is checked, so a failed page-1 reply also
                // leaves the list empty and onFinishRefresh shows the empty layout.
                if(pageNo.intValue() == 1) orgList.clear();
                if (code == 0) {
                    try {
                        totalPage = json.getInteger("totalpage");
                        JSONArray array = json.getJSONArray("list");
                        // A null or empty array adds nothing, but the adapter is still notified
                        // and the animation still ends.
                        if(array!=null && array.size()>0){
                            PoorOrgBean orgBean;
                            for (int i = 0, j = array.size(); i < j; i++) {
                                // Each element is converted to a PoorOrgBean by fastjson and
                                // appended after the items of the earlier pages.
                                orgBean = array.getJSONObject(i).toJavaObject(PoorOrgBean.class);
                                orgList.add(orgBean);
                            }
                        }

                        adapter.notifyDataSetChanged();
                        if(pageNo.intValue() == 1){
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }

                    } catch (Exception e) {
                        // Any exception while parsing still notifies the adapter and ends the
                        // matching animation; items added before the failure stay in the list.
                        adapter.notifyDataSetChanged();
                        if(pageNo.intValue() == 1){
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        e.printStackTrace();
                    }
                } else {
                    adapter.notifyDataSetChanged();
                    if(pageNo.intValue() == 1){
                        refreshLayout.finishRefreshing();
                    } else {
                        // A non-zero code on load-more restores the page number so the next pull
                        // asks for the same page.
                        pageNo --;
                        refreshLayout.finishLoadmore();
                    }
                }
            }
        });
    }




    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.txt_header_left) {
            finish();
        } else if (viewId == R.id.tv_address) {
            hideKeyboard();

            // Any earlier choice is cleared before the picker is shown, so it opens without a
            // preselected area.
            if (areaPicker.hasSelection()) {
                areaPicker.resetArea(null, null, null);
            }

            areaPicker.showAt(addressView);
            // A fresh listener is set on each tap and replaces the one from the previous tap.
            areaPicker.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
                @Override
                public void onAreaSelected(String areaName, String areaCode) {
                    cityCode = "" + areaCode;

                    addressView.setText(areaName);
                    areaPicker.dismiss();
                    // The box is cleared before refreshing because the page-1 load reads the
                    // keyword from it.
                    searchEdit.setText("");
                    refreshLayout.startRefresh();
                }
            });
        } else if(viewId == R.id.tv_select){
            // A search needs a city code; until one is stored or picked, only the toast is shown.
            if(StringUtils.isEmpty(cityCode)){
                ToastUtils2.show("请选择干部所在地区。");
                return;
            }

            refreshLayout.startRefresh();
        }
    }

}
