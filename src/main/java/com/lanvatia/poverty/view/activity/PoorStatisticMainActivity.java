/*
 * Shows poverty-relief statistics for one region and year: four summary counts, plus a paged list
 * of per-area rows that open a village screen when tapped. The activity is the view for
 * PoorStatisticPresenter. The presenter is created last in onCreate and sends results back through
 * showStatistic, showList, setMaxPage, finishRefresh and finishLoadMore. A refresh resets page to
 * 1 and asks for both the summary ("org") and the first page; load-more asks for later pages up to
 * maxPage. Picking an area or a year rewrites regionCode or year and restarts the refresh.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.AreaPickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.contract.PoorStatisticContract;
import com.lanvatia.poverty.model.PoorStatisticInfo;
import com.lanvatia.poverty.model.PoorStatisticList;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.poverty.presenter.PoorStatisticPresenter;
import com.lanvatia.poverty.ui.adapter.PoorStatisticAdapter;
import com.lanvatia.nflib.widget.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 脱贫攻坚统计
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/poverty/statisticmain")
public class PoorStatisticMainActivity extends BaseActivity implements PoorStatisticContract.PoorStatisticView, View.OnClickListener {
    Activity context;
    private HeaderView headerView;
    private TextView villageCountText, orgCountText, helpCountText, helpPovertyCountText, yearText, addressText;
    private LinearLayout addressLayout, yearLayout, helpPovertyLayout, helpLayout;
    NFRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    List<PoorStatisticList> statisticList;
    PoorStatisticAdapter adapter;
    PoorStatisticPresenter presenter;
    String regionCode, year;
    private View emptyView;
    DatePickerDialog yearPicker;
    AreaPickerDialog areaPopup;
    /**
     * Boxed Integers; page counts from 1, and maxPage is set by the presenter through setMaxPage.
     */
    Integer page = 1, pageSize = 20, maxPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_poverty_statistics);
        initView();
        initAdapter();
        initRefresh();
        initPresenter();
        // The refresh starts only after initPresenter, because onRefresh uses presenter,
        // regionCode and year.
        refreshLayout.startRefresh();
    }

    private void loadStatistic() {
        // Uses the current field values, so callers set page, regionCode and year first.
        presenter.queryStatistic(regionCode, year, page, pageSize);
    }

    private void initAdapter() {
        statisticList = new ArrayList<>();
        adapter = new PoorStatisticAdapter(context, statisticList, PoorStatisticAdapter.AdapterType.VILLAGE);
        adapter.setOnItemClickListener(new PoorStatisticAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PoorStatisticList s = statisticList.get(position);
                // Rows missing an area name or code are ignored, so no village screen opens for
                // them.
                if (StringUtils.isEmpty(s.areaName) || StringUtils.isEmpty(s.areaCode)) {
                    return;
                }
                // The current year filter is passed on, so the village screen shows the same year.
                PovertyNavigator.navigateToVillage(context, s.areaName, s.areaCode, year);
            }
        });
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(context.getResources().getString(R.string.fupin));
        headerView.setOnHeaderClickListener(this);
        addressText = findViewById(R.id.txt_address);
        addressLayout = findViewById(R.id.view_address);
        yearText = findViewById(R.id.txt_year);
        try {
            // Shows the current calendar year at start; initPresenter sets the year field to the
            // same year.
            yearText.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        yearLayout = findViewById(R.id.view_year);
        emptyView = findViewById(R.id.empty_view);
        addressLayout.setOnClickListener(this);
        yearText.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        helpPovertyCountText = findViewById(R.id.tv_helpPovertyCount);
        helpPovertyLayout = findViewById(R.id.ll_helpPovertyCount);
        helpCountText = findViewById(R.id.tv_helpCount);
        helpLayout = findViewById(R.id.ll_helpCount);
        villageCountText = findViewById(R.id.tv_poor_village);
        orgCountText = findViewById(R.id.tv_orgCount);
        recyclerView = findViewById(R.id.rv_list);
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        // A local ProgressLayout that shadows the headerView field; it only becomes the pull-down
        // header of the refresh layout.
        ProgressLayout headerView = new ProgressLayout(context);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Resetting page to 1 makes showList replace rows rather than append them.
                page = 1;
                presenter.queryOrgStatistic(regionCode, year, "org");
                loadStatistic();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Past the last page, page is put back. With maxPage 2 and page 2, it becomes 3,
                // fails the check and returns to 2, and no request is sent.
                Integer previousPage = page;
                page += 1;
                if (page > maxPage) {
                    ToastUtils2.showToast("没有更多数据了哦");
                    page = previousPage;
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadStatistic();
            }

            @Override
            public void onFinishRefresh() {
                // After each refresh the empty view shows exactly when no rows are loaded.
                if (statisticList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setMaxPage(Integer maxPage) {
        this.maxPage = maxPage;
    }

    /**
     * 显示列表
     */
    @Override
    public void showList(List<PoorStatisticList> data) {
        // Rows for page 1 replace the list, and later pages are appended. This depends on page
        // still holding the page the presenter answered for.
        if (page == 1) {
            statisticList.clear();
        }
        statisticList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载完成
     */
    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadmore();
    }

    /**
     * 刷新完成
     */
    @Override
    public void finishRefresh() {
        refreshLayout.finishRefreshing();
    }

    /**
     * 初始化请求
     */
    @Override
    public void initPresenter() {
        // With no stored "citycode" the region falls back to UserSession.defaultCityCode and the
        // label keeps its layout text; otherwise the stored "cityname" is shown, or "全市".
        regionCode = PreferenceHelper.getInstance().getStringPref("citycode", "");
        if (StringUtils.isEmpty(regionCode)) {
            regionCode = UserSession.defaultCityCode;
        } else {
            addressText.setText(PreferenceHelper.getInstance().getStringPref("cityname", "全市"));
        }
        year = String.valueOf(CalendarDay.from(Calendar.getInstance()).getYear());
        // Both dialogs are built once here and reused on every tap in onClick.
        yearPicker = new DatePickerDialog(context, 0);
        areaPopup = new AreaPickerDialog(context);
        areaPopup.setLevel(1);
        // The presenter gets the starting region and year, and later calls pass their own values
        // explicitly.
        presenter = new PoorStatisticPresenter(this, regionCode, year);
    }

    @Override
    public void showStatistic(PoorStatisticInfo info) {
        // Each of the four counts shows "0" when the presenter leaves it empty.
        if (!StringUtils.isEmpty(info.helpPovertyCount)) {
            helpPovertyCountText.setText(info.helpPovertyCount);
        } else {
            helpPovertyCountText.setText("0");
        }
        if (!StringUtils.isEmpty(info.helpCount)) {
            helpCountText.setText(info.helpCount);
        } else {
            helpCountText.setText("0");
        }
        if (!StringUtils.isEmpty(info.helpOrgCount)) {
            orgCountText.setText(info.helpOrgCount);
        } else {
            orgCountText.setText("0");
        }
        if (!StringUtils.isEmpty(info.contactVillageCount)) {
            villageCountText.setText(info.contactVillageCount);
        } else {
            villageCountText.setText("0");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            // 返回
            finish();
        } else if (id == R.id.view_address) {
            // 地址选中
            if (areaPopup.hasSelection()) {
                // A previous selection is cleared before the picker is shown again.
                areaPopup.resetArea(null, null, null);
            }
            areaPopup.showAt(addressLayout);
            dismissLoadingDialog();
            // The listener is replaced on every tap. A selection updates regionCode and the label,
            // asks for the summary, and restarts the refresh, which reloads page 1 for the new
            // region.
            areaPopup.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
                @Override
                public void onAreaSelected(String name, String code) {
                    try {
                        regionCode = "" + code;
                        addressText.setText(name);
                        presenter.queryOrgStatistic(regionCode, year, "org");
                        refreshLayout.startRefresh();
                        areaPopup.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (id == R.id.view_year || id == R.id.txt_year) {
            // 选择年份
            yearPicker.setYearRange(2017, Calendar.getInstance().get(Calendar.YEAR));
            // Years run from 2017 up to the current calendar year.
            yearPicker.show(yearLayout);
            yearPicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                    try {
                        // The qualified name is needed because the callback's year parameter
                        // shadows the field.
                        PoorStatisticMainActivity.this.year = String.valueOf(year);
                        yearText.setText(PoorStatisticMainActivity.this.year);
                        // Uses the new year with the current regionCode, and the restarted refresh
                        // reloads the list for that year.
                        presenter.queryOrgStatistic(regionCode, PoorStatisticMainActivity.this.year, "org");
                        refreshLayout.startRefresh();
                        yearPicker.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
