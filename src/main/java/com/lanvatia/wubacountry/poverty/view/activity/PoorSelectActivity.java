/*
 * Lets the user pick a district and then a town through address picker dialogs, then searches a
 * paged list of poor households by the town's org code and the typed keyword. Choosing a district
 * stores areaId and clears the town, and the town picker is then loaded with that areaId. The
 * search button needs a town and starts a refresh, whose listener reloads page one; load-more asks
 * for the next page until totalPage is passed. poorList is shared with the adapter and changed in
 * place, and pull-to-refresh is only enabled while the app bar is fully expanded.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;
import com.lanvatia.wubacountry.poverty.view.adapter.PoorManAdapter;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.poverty.ui.widget.AddressPickerDialog;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PoorSelectActivity extends BaseActivity implements View.OnClickListener{

    Activity activity;
    private HeaderView headerView;
    private TextView tvDistrict, tvTown, tvSelect, tvEmpty;
    private EditText etSelect;
    private RecyclerView recyclerView;
    private NFRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private Button btnAdd;
    private PoorManAdapter poorAdapter;
    List<PoorManInfo> poorList;
    AddressPickerDialog addressPicker;

    private LinearLayout llEmpty;

    /**
     * Set only by a district selection and passed to the town picker request; the town picked
     * under one district does not carry over to another.
     */
    String areaId = "";
    /**
     * Org code of the chosen town, sent with every list request; reset to empty whenever a new
     * district is picked.
     */
    String orgCode = "";

    /**
     * One-based page of the last list request. totalPage comes from the server's totalpage value,
     * and load-more stops once pageIndex goes past it.
     */
    int pageIndex = 1;
    int pageSize = 10;
    int totalPage = 1;

    /**
     * Last address tree fetched; fetchAddressAndShowPicker writes it and showAddressPicker hands
     * it to the dialog.
     */
    NfAddress address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poorselect);
        activity = this;
        // initViews must run before initRecycler and initRefresh, and initRecycler before
        // initRefresh, because initRefresh passes recyclerView to the refresh layout as its
        // target.
        initHeader();
        initViews();
        // Both the empty layout and the list stay hidden until the first search answers;
        // updateEmptyState then shows one of them.
        llEmpty.setVisibility(View.GONE);
        initRecycler();
        initRefresh();
        initAppBarListener();
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the header, the search button, both address fields and the add
        // button, told apart by view id.
        switch (v.getId()){
            case R.id.txt_header_left:
                finish();
                break;
            // The header's right text and the add button open the same add screen.
            case R.id.txt_header_right:
            case R.id.btn_add:
                ToastUtil.openAddPoor(activity, false);
                break;
            case R.id.tv_address_qu:
                showDistrictPicker();
                break;
            case R.id.tv_address_zhen:
                showTownPicker();
                break;
            case R.id.tv_select:
                hideInput();
                // A town must be chosen first; because picking a district clears tvTown, a new
                // district also needs a new town before searching.
                if (StringUtils.isEmpty(tvTown.getText().toString())){
                    ToastUtils.a(activity, "请选择地区信息");
                }else{
                    refreshLayout.startRefresh();
                }
                break;
        }
    }

    @Override
    protected void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initAppBarListener(){
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the app bar is fully expanded and negative while it
                // collapses, so pull-to-refresh only works at the top of the page.
                if (i >= 0) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableOverScroll(false);
                }else{
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableOverScroll(false);
                }
            }
        });
    }

    private void initHeader(){
        headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("新增结对");
        headerView.setClickListener(this);
    }

    private void initRecycler(){
        // The adapter keeps this same list instance, so later code clears and adds to it rather
        // than replacing it, then calls notifyDataSetChanged.
        poorList = new ArrayList<>();
        poorAdapter = new PoorManAdapter(activity, poorList, true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(poorAdapter);
    }

    private void initViews(){
        tvDistrict = (TextView) findViewById(R.id.tv_address_qu);
        tvTown = (TextView) findViewById(R.id.tv_address_zhen);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        tvSelect = (TextView) findViewById(R.id.tv_select);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        etSelect = (EditText) findViewById(R.id.et_select);
        btnAdd = (Button) findViewById(R.id.btn_add);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty_layout);

        tvSelect.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);
        tvTown.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        llEmpty.setOnClickListener(this);
    }

    private void refreshPoorList(final TwinklingRefreshLayout layout){
        // A refresh always restarts at page one and replaces the whole list. It uses the current
        // orgCode and search text.
        pageIndex = 1;
        PovertyApi.getPoorList(orgCode, etSelect.getText().toString(), pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject result, String message, int count) {
                // The refresh spinner is stopped before the error code is checked, so a failed
                // request also ends the refresh.
                layout.finishRefreshing();
                if (errorCode == 0) {
                    poorList.clear();
                    // totalPage changes only when the response has the key; otherwise the previous
                    // value still limits load-more.
                    if (result.containsKey("totalpage")) {
                        totalPage = result.getInteger("totalpage");
                    }
                    JSONArray jsonArray = result.getJSONArray("poverty");
                    if (jsonArray.size() > 0){
                        for (int i = 0; i < jsonArray.size(); i++) {
                            PoorManInfo poorManInfo = jsonArray.getJSONObject(i).toJavaObject(PoorManInfo.class);
                            poorList.add(poorManInfo);
                        }
                    }
                    if (poorAdapter != null){
                        poorAdapter.notifyDataSetChanged();
                    }
                    updateEmptyState();
                }
                // On an error the list is left as it was, and the empty or list view is shown to
                // match it.
                updateEmptyState();
            }
        });

    }

    private void loadMorePoorList(final TwinklingRefreshLayout layout){
        // pageIndex has already been raised by onLoadMore, and the results are appended after the
        // rows already loaded.
        PovertyApi.getPoorList(orgCode, etSelect.getText().toString(), pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject result, String message, int count) {

                if (errorCode == 0) {
                    try {
                        if (result.containsKey("totalpage")) {
                            totalPage = result.getInteger("totalpage");
                        }
                        JSONArray jsonArray = result.getJSONArray("poverty");
                        if (jsonArray.size() > 0){
                            for (int i = 0; i < jsonArray.size(); i++) {
                                PoorManInfo poorManInfo = jsonArray.getJSONObject(i).toJavaObject(PoorManInfo.class);
                                poorList.add(poorManInfo);
                            }
                        }
                        if (poorAdapter != null){
                            poorAdapter.notifyDataSetChanged();
                            layout.finishLoadmore();
                        }
                        updateEmptyState();
                    }catch (Exception e){
                        layout.finishLoadmore();
                        e.printStackTrace();
                    }
                    updateEmptyState();
                }
                // A failed request lowers pageIndex again, so the next load-more asks for the same
                // page. For example, 3 drops back to 2 and is raised to 3 again.
                if (errorCode != 0) {
                    pageIndex--;
                }
                layout.finishLoadmore();
            }
        });
    }

    private void showDistrictPicker() {
        // The district picker always starts from the fixed id "2" with type 3.
        fetchAddressAndShowPicker("2", 3);

    }

    private void showTownPicker() {
        // The town picker is loaded with the areaId chosen in the district picker, with type 4.
        fetchAddressAndShowPicker(areaId, 4);

    }

    public void updateEmptyState(){
        // Every update also sets the header's right text, which onClick handles as the add action.
        headerView.setTvRightText("添加");
        if (poorList.size() == 0){
            llEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("暂未查到贫困户信息！");
            recyclerView.setVisibility(View.GONE);
        }else{
            llEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void fetchAddressAndShowPicker(String id, final int mType) {
        ApiClient.getAddress(id, (StringCallback) new ResultCallback(true) {
            @Override
            public void onResponse(int errorCode, JSONObject result, String message, int count) {
                if (errorCode == 0) {
                    // While a picker is showing, a late response is dropped, so repeated taps do
                    // not stack dialogs or replace the address that dialog is using.
                    if (addressPicker == null || !addressPicker.isShowing()) {
                        address = result.toJavaObject(NfAddress.class);
                        if (address != null) {
                            showAddressPicker(mType);
                        }
                    }
                }
            }
        });
    }


    private void showAddressPicker(int mType) {
        // Type 3 builds the district dialog and type 4 the town dialog; any other type shows
        // nothing. Each call creates a new dialog anchored under the header.
        if (mType == 3) {
            addressPicker = new AddressPickerDialog(activity, "区/县", address, mType);
            addressPicker.setOnAddressSelectListener(new AddressPickerDialog.AddressSelectListener() {
                @Override
                public void onSelect(NfAddress.Address adress) {
                    if (adress != null) {
                        areaId = adress.id;
                        tvDistrict.setText(adress.area);

                        // The old town belongs to the previous district, so its text and orgCode
                        // are cleared.
                        tvTown.setText("");
                        orgCode = "";
                    }
                }
            });
            addressPicker.showAt(headerView);
        }
        if (mType == 4) {
            addressPicker = new AddressPickerDialog(activity, "乡/镇", address, mType);
            addressPicker.setOnAddressSelectListener(new AddressPickerDialog.AddressSelectListener() {
                @Override
                public void onSelect(NfAddress.Address address) {
                    if (address != null) {
                        // orgAreacode becomes the filter for both refreshPoorList and
                        // loadMorePoorList.
                        orgCode = address.orgAreacode;
                        tvTown.setText(address.country);
                    }
                }
            });
            addressPicker.showAt(headerView);
        }
    }

    private void initRefresh(){
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        // This headerView is a local ProgressLayout used as the refresh spinner; it hides the
        // HeaderView field inside this method.
        refreshLayout.setTargetView(recyclerView);
        //  设置刷新header
        ProgressLayout headerView = new ProgressLayout(activity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        // Refresh starts disabled; the app bar listener turns it on when it reports an offset of 0
        // or more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshPoorList(refreshLayout);
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The index is raised before it is checked. With totalPage 3, a load-more from
                // page 3 makes it 4, which shows the no-more toast and requests nothing; the next
                // refresh resets it to 1.
                pageIndex++;
                if (pageIndex > totalPage){
                    ToastUtils.a(activity, "没有更多数据了哦");
                    refreshLayout.finishLoadmore();
                }else{
                    loadMorePoorList(refreshLayout);
                }
            }
        });
    }

}
