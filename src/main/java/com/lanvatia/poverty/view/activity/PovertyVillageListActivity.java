/*
 * Shows a paged list of villages, 20 per request, filtered by a year and a search keyword.
 * Villages saved under the "pv_record" preference are passed to the adapter alongside the fetched
 * list. No village request is made in `onCreate` itself. The first `loadVillages` call runs inside
 * the year-dictionary callback, after a default year may have been chosen. The filter listener,
 * the year picker and the search button all reset to page 1 before reloading. The load-more
 * listener increments the page and appends results. On destroy, a `FocusVillageChange` event is
 * posted if the adapter reports a change.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.ui.adapter.VillageListAdapter;
import com.lanvatia.poverty.ui.adapter.YearFilter;
import com.lanvatia.poverty.ui.popup.YearPickerPopup;
import com.lanvatia.poverty.model.FocusVillageChange;
import com.lanvatia.poverty.model.PovertyVillageList;

import java.util.ArrayList;
import java.util.List;

/**
 * 贫困村列表
 */
@Route(path = "/poverty/villagelist")
public class PovertyVillageListActivity extends BaseActivity implements View.OnClickListener {

    private VillageListAdapter villageAdapter;
    private TextView yearView;
    private EditText searchEdit;
    private NFRcyclerView recyclerView;
    /**
     * Shared with `villageAdapter` and changed in place. Page 1 clears it and each later page
     * appends to it.
     */
    private List<PovertyVillageList.Village> villages = new ArrayList<>();
    /**
     * Replaced by the parsed preference list in `initData` before the adapter is built, so the
     * adapter receives the parsed list.
     */
    private List<PovertyVillageList.Village> recordVillages = new ArrayList<>();
    /**
     * The current page, starting at 1. It is sent as a string and compared against `totalPages` in
     * `onLoadMore`.
     */
    private Integer pageNo = 1;
    private long totalPages = 1;
    /**
     * Stays empty until the year dictionary loads with a list. While it is empty, tapping the year
     * selector does nothing.
     */
    private List<ResultBean> yearOptions = new ArrayList<>();
    private String searchKeyword = "";
    private YearPickerPopup yearPopup;
    private String selectedYear = "";// 当前选中的年份

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poverty_village_list);
        initView();
        initData();
        // The village list is first requested from this callback, not directly here.
        loadYearOptions();
    }

    /**
     * 获取贫困村信息列表
     */
    private void loadVillages() {
        // The keyword is read from the search box for page 1 and replaces any value set just
        // before; load-more keeps it.
        if (pageNo == 1) searchKeyword = searchEdit.getText().toString();
        // Sends the year, keyword, page number and a fixed page size of "20".
        PovertyApi.getVillageList(selectedYear, searchKeyword, pageNo + "", "20", new NetTypedCallback<PovertyVillageList>() {
            @Override
            public void onResult(int code, PovertyVillageList result, String msg, int id) {
                // Load-more is marked complete before the result code is checked, so the footer
                // stops spinning on both success and failure.
                recyclerView.loadMoreComplete();
                if (code == 0) {
                    try {
                        // A null result throws here and is caught below, leaving the list and
                        // footer as they were.
                        totalPages = result.totalpage;
                        if (pageNo == 1)
                            villages.clear();
                        if (result.list != null) {
                            villages.addAll(result.list);
                        }
                        if (villages.size() > 0) {
                            // `footerState` is a static field on `VillageListAdapter`, so it is
                            // shared by every instance of that adapter.
                            VillageListAdapter.footerState = 3;
                        } else {
                            villageAdapter.setTipText("没有查询到贫困村。");// No data
                            // This stops further paging. Of the handlers that reload page 1, only
                            // the filter listener turns loading-more back on. The year and search
                            // handlers only clear the no-more flag.
                            recyclerView.setLoadingMoreEnabled(false);
                            VillageListAdapter.footerState = 4;
                        }
                        villageAdapter.notifyItemRangeChanged(2, villageAdapter.getItemCount());
                        villageAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure, paging is disabled and the server message is shown both as the
                    // list tip and as a toast.
                    recyclerView.setLoadingMoreEnabled(false);
                    VillageListAdapter.footerState = 4;
                    villageAdapter.setTipText(msg);// 加载失败
                    villageAdapter.notifyItemRangeChanged(2, villageAdapter.getItemCount());
                    villageAdapter.notifyDataSetChanged();
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    /**
     * 获取年度
     */
    private void loadYearOptions() {
        // Takes the first four characters of the stored city code, or of the default. This call
        // sits outside the try block, so a code shorter than four characters throws from
        // `substring`.
        String cityCode = PreferenceHelper.getInstance().getStringPref("citycode",
                UserSession.defaultCityCode).substring(0, 4);
        NflibApi.getAssistantInfo(cityCode + "_pre_poverty", new NetTypedCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian result, String msg, int id) {
                if (code == 0) {
                    try {
                        // The first dictionary entry becomes the default year and its label. With
                        // no entries, `selectedYear` keeps its empty initial value. Both paths
                        // then load page 1.
                        if (result != null && result.result != null && result.result.size() > 0) {
                            if (!StringUtils.isEmpty(result.result.get(0).name)) {
                                selectedYear = result.result.get(0).name;
                                yearView.setText(selectedYear + "预脱贫");
                            }
                            loadVillages();
                        } else {
                            loadVillages();
                        }

                        // An "all" option with an empty code is put at index 0 of the fetched
                        // list, which then becomes `yearOptions`. If `result.result` is null,
                        // `add` throws, the exception is caught, and `yearOptions` stays empty.
                        ResultBean rb = new ResultBean();
                        rb.name = "全部";
                        rb.code = "";
                        rb.isSelect = true;
                        if (result == null)
                            result = new ZiDian();
                        result.result.add(0, rb);
                        yearOptions = result.result;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a failed dictionary call, villages load with no year filter and the year
                    // picker stays disabled.
                    selectedYear = "";
                    loadVillages();
                }

            }
        });
    }


    private void initData() {
        String strJson = PreferenceHelper.getInstance().getStringPref("pv_record", "");
        if (!StringUtils.isEmpty(strJson)) {
            // Parsed with fastjson into village objects. It must happen before the adapter below
            // is constructed with `recordVillages`.
            recordVillages = JSON.parseArray(strJson, PovertyVillageList.Village.class);
        }
        villageAdapter = new VillageListAdapter(mContext, villages, recordVillages);
        recyclerView.setAdapter(villageAdapter);
        villageAdapter.setOnFilterListener(new VillageListAdapter.OnVillageSelectListener() {
            @Override
            public void onFilterChanged(String year, String keyword) {
                // This handler resets paging, re-enables load-more, and takes the adapter's year
                // and keyword. `loadVillages` then overwrites the keyword with the search box text
                // because the page is 1.
                pageNo = 1;
                recyclerView.setLoadingMoreEnabled(true);
                recyclerView.setNoMore(false);
                selectedYear = year;
                searchKeyword = keyword;
                loadVillages();
            }
        });
    }


    private void initView() {
        HeaderView headerView = findViewById(R.id.headview);
        headerView.setTitle("贫困村");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        recyclerView = findViewById(R.id.lv_country);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so `onRefresh` is left empty and only load-more is used.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                recyclerView.loadMoreComplete();
                // For example, with `totalPages` 3, pages 1 and 2 trigger the next request. At
                // page 3 the list is marked as having no more.
                if (pageNo >= totalPages)
                    recyclerView.setNoMore(true);
                else {
                    pageNo++;
                    loadVillages();
                }
            }
        });
        yearView = findViewById(R.id.tv_year);
        LinearLayout llYear = findViewById(R.id.ll_year);
        searchEdit = findViewById(R.id.et_search);
        TextView tvSearch = findViewById(R.id.tv_search);
        llYear.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_year) {
            // Returns early until the year dictionary has produced options.
            if (yearOptions.size() == 0)
                return;
            if (yearPopup == null)
                yearPopup = new YearPickerPopup(mContext, yearOptions);
            yearPopup.showAsDropDown(yearView);
            yearPopup.setOnYearSelectListener(new YearFilter.OnYearSelectListener() {
                @Override
                public void onYearSelected(String year) {
                    yearPopup.dismiss();
                    // The "all" choice clears the year filter and shows the label alone. Any other
                    // year is used as the filter and shown with the pre-poverty suffix.
                    if ("全部".equals(year)) {
                        selectedYear = "";
                        yearView.setText(year);
                    } else {
                        selectedYear = year;
                        yearView.setText(year + "预脱贫");
                    }
                    pageNo = 1;
                    recyclerView.setNoMore(false);
                    loadVillages();

                }
            });
        } else if (id == R.id.tv_search) {
            // Resetting to page 1 makes `loadVillages` read the keyword from the search box.
            hideKeyboard();
            pageNo = 1;
            recyclerView.setNoMore(false);
            loadVillages();
        } else if (id == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is posted only when an adapter exists and it reports that focused villages
        // changed.
        if (villageAdapter != null && villageAdapter.isFocusChanged()) {
            EventBusUtils.post(new FocusVillageChange());
        }
    }
}
