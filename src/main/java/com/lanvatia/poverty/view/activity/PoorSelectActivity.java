/*
 * Lets the user narrow a list of poor households by district, town and keyword, and shows the
 * matches page by page in a RecyclerView with pull-to-refresh and load-more. District and town are
 * picked in address dialogs filled from AddressApi, and the chosen codes go into districtCode and
 * townCode. Pulling to refresh, or tapping the search text, resets page to 1, reads the keyword
 * and rebuilds recomeList, which the adapter shares. Load-more bumps page and appends rows for the
 * same townCode and keyword until totalPages, taken from each response, is passed. The "from"
 * intent extra sets the title and is passed to the adapter.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.PoorRecome;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.poverty.ui.adapter.PoorSelectAdapter;
import com.lanvatia.poverty.ui.widget.AddressPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 结对选择
 */
public class PoorSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, passed to the adapter, the layout manager, the address dialogs and the
     * navigator.
     */
    Activity context;
    private HeaderView headerView;
    private TextView districtText, townText, selectText, emptyText;
    private EditText searchEdit;
    private Button addButton;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    private PoorSelectAdapter adapter;
    List<PoorRecome> recomeList;
    NfAddress address;
    AddressPickerDialog addressPicker;
    /**
     * districtCode is the parent code for the town lookup, and townCode is what every list query
     * sends. townCode is replaced by the stored city code at the end of onCreate.
     */
    String districtCode = "", townCode = "";
    /**
     * page counts from 1; totalPages is rewritten from "totalpage" on each successful response. It
     * starts at 1, so load-more before any refresh stops at once (page 2 > 1).
     */
    int page = 1, pageSize = 10, totalPages = 1;
    private NFRefreshLayout refreshLayout;
    private String from = "";
    private String keyword = "";
    /**
     * Set when an address lookup returns no result list, and cleared at the start of every lookup;
     * refreshData then copies townCode into districtCode.
     */
    boolean addressMissing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poorselect);
        context = this;
        initHeader();
        initView();
        emptyLayout.setVisibility(View.GONE);
        initList();
        initRefresh();
        recyclerView.setVisibility(View.GONE);
        // The town code starts as the "citycode" preference, or UserSession.defaultCityCode when
        // none is stored.
        townCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
    }

    private void initView() {
        districtText = findViewById(R.id.tv_address_qu);
        townText = findViewById(R.id.tv_address_zhen);
        selectText = findViewById(R.id.tv_select);
        emptyText = findViewById(R.id.tv_empty);
        searchEdit = findViewById(R.id.et_select);
        addButton = findViewById(R.id.btn_add);
        emptyLayout = findViewById(R.id.ll_empty_layout);
        selectText.setOnClickListener(this);
        districtText.setOnClickListener(this);
        townText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
    }

    private void initList() {
        recomeList = new ArrayList<>();
        adapter = new PoorSelectAdapter(context, recomeList);
        recyclerView = findViewById(R.id.recycler_view);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The extra may be null; calling equals on the literal handles that, and null falls to the
        // "新增结对" title.
        from = getIntent().getStringExtra("from");
        if ("zhengcepipei".equals(from)) {
            headerView.setTitle("选择贫困户");
        } else {
            headerView.setTitle("新增结对");
        }
        adapter.setFrom(from);
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshData(refreshLayout);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // page is raised before the check. With totalPages 3 and page 3 it becomes 4, the
                // toast is shown, and no request is made.
                page++;
                if (page > totalPages) {
                    ToastUtils2.showToast("没有更多数据了哦");
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadMoreData(refreshLayout);
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void refreshData(final TwinklingRefreshLayout refreshLayout) {
        // The keyword is captured here rather than at load-more time, so later pages match the
        // search that filled the list, even if the box is edited afterwards.
        page = 1;
        if (addressMissing) {
            districtCode = townCode;
        }
        keyword = searchEdit.getText().toString();
        PovertyApi.queryPoorList(townCode, keyword, page, pageSize, new NetCallback() {
            @Override
            public void onResponse(int rc, JSONObject jo, String msg, int id) {
                // The refresh indicator is stopped whatever the result code is.
                refreshLayout.finishRefreshing();
                if (rc == 0) {
                    // Old rows are cleared only on success, so a failed refresh keeps the previous
                    // list.
                    recomeList.clear();
                    if (jo.containsKey("totalpage")) {
                        totalPages = jo.getInteger("totalpage");
                    }
                    JSONArray poverty = jo.getJSONArray("poverty");
                    if (poverty.size() > 0) {
                        for (int i = 0; i < poverty.size(); i++) {
                            // Each element of the "poverty" array is mapped to PoorRecome by
                            // fastjson and appended in response order.
                            PoorRecome poorRecome = poverty.getJSONObject(i).toJavaObject(PoorRecome.class);
                            recomeList.add(poorRecome);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    refreshEmptyState();
                }
                // The empty state is recomputed after every response, including failures, so an
                // empty list always shows the message.
                refreshEmptyState();
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreData(final TwinklingRefreshLayout refreshLayout) {
        // page has already been raised by onLoadMore; townCode and keyword are the values from the
        // last refresh.
        PovertyApi.queryPoorList(townCode, keyword, page, pageSize, new NetCallback() {
            @Override
            public void onResponse(int rc, JSONObject jo, String msg, int id) {
                if (rc == 0) {
                    try {
                        if (jo.containsKey("totalpage")) {
                            totalPages = jo.getInteger("totalpage");
                        }
                        JSONArray poverty = jo.getJSONArray("poverty");
                        if (poverty.size() > 0) {
                            for (int i = 0; i < poverty.size(); i++) {
                                PoorRecome poorRecome = poverty.getJSONObject(i).toJavaObject(PoorRecome.class);
                                recomeList.add(poorRecome);
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishLoadmore();
                        }
                        refreshEmptyState();
                    } catch (Exception e) {
                        refreshLayout.finishLoadmore();
                        e.printStackTrace();
                    }
                    refreshEmptyState();
                }
                if (rc != 0) {
                    // A failed page is rolled back, so the next load-more asks for the same page
                    // again. For example, page 2 fails, page goes back to 1, and the next attempt
                    // requests 2.
                    page--;
                }
                // Reached on every path, so the load-more indicator always stops.
                refreshLayout.finishLoadmore();
            }
        });

    }

    /**
     * 获取行政区划数据
     */
    public void queryAddress(String regionCode, final int addressLevel) {
        addressMissing = false;
        AddressApi.getAddressList(regionCode, new NetCallback(true) {
            @Override
            public void onResponse(int resultCode, JSONObject jsonObject, String msg, int id) {
                if (resultCode == 0) {
                    // While a picker dialog is open, further responses are dropped, so repeated
                    // taps don't stack dialogs.
                    if (addressPicker != null && addressPicker.isShowing()) {
                        return;
                    }
                    address = jsonObject.toJavaObject(NfAddress.class);
                    if (address != null && address.result != null) {
                        showAddressPicker(addressLevel);
                    } else {
                        addressMissing = true;
                        // With no result list the town is shown as "无", and addressMissing marks
                        // it for refreshData.
                        townText.setText("无");
                    }
                }
            }
        });
    }

    /**
     * 行政区划级别选择弹框
     */
    private void showAddressPicker(final int addressLevel) {

        // Level 3 is the district picker; choosing one stores its id as districtCode and clears
        // the town label and code, so a town must be picked again under the new district.
        if (addressLevel == 3) {
            addressPicker = new AddressPickerDialog(context, "区/县", address, 3);
            // 设置回调
            addressPicker.setOnAddressSelectListener(new AddressPickerDialog.OnAddressSelectListener() {

                @Override
                public void onAddressSelected(NfAddress.Address selectedAddress) {
                    if (selectedAddress != null) {
                        districtCode = selectedAddress.id;
                        districtText.setText(selectedAddress.area);
                        townText.setText("");
                        townCode = "";
                    }
                }
            });
            addressPicker.show(headerView);
        }
        // Level 4 is the town picker; the chosen orgAreacode becomes the townCode used by every
        // later list query.
        if (addressLevel == 4) {
            addressPicker = new AddressPickerDialog(context, "乡/镇", address, 4);
            // 设置回调
            addressPicker.setOnAddressSelectListener(new AddressPickerDialog.OnAddressSelectListener() {

                @Override
                public void onAddressSelected(NfAddress.Address selectedAddress) {
                    if (selectedAddress != null) {
                        townCode = selectedAddress.orgAreacode;
                        townText.setText(selectedAddress.country);
                    }
                }
            });
            addressPicker.show(headerView);
        }

    }

    /**
     * 切换空页面
     */
    public void refreshEmptyState() {
        // The header's right text is set to "添加" on each call; clicks on that header id do nothing
        // in onClick.
        headerView.setTvRightText("添加");
        if (recomeList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("暂未查到贫困户信息！");
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化header
     */
    private void initHeader() {
        headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setOnHeaderClickListener(this);
    }

    /**
     * 隐藏键盘
     */
    @Override
    protected void hideKeyboard(View v) {
        // Hides the soft keyboard for the window that holds the given view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on the header's right text fall through with no action.
        if (id != R.id.txt_header_right) {
            if (id == R.id.txt_header_left) {
                finish();
            } else if (id == R.id.tv_select) {
                hideKeyboard();
                // startRefresh runs the listener's onRefresh, which calls refreshData with the
                // current search text.
                refreshLayout.startRefresh();
            } else if (id == R.id.tv_address_qu) {
                onDistrictClick();
            } else if (id == R.id.tv_address_zhen) {
                onTownClick();
            } else if (id == R.id.btn_add) {
                PovertyNavigator.navigateToAdd(context, false);
            }
        }
    }

    /**
     * 点区县
     */
    private void onDistrictClick() {
        // The district lookup starts from the stored "cityid", or the literal "2" when none is
        // stored.
        String code = PreferenceHelper.getInstance().getStringPref("cityid", "2");
        queryAddress(code, 3);
    }

    /**
     * 点镇级
     */
    private void onTownClick() {
        // districtCode is empty until a district is picked, or holds townCode after a lookup that
        // returned no result list.
        queryAddress(districtCode, 4);
    }

}
