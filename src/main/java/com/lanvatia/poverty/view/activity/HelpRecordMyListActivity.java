/*
 * Lists the signed-in user's help sign records for one year, starting from the year passed in the
 * Intent. onCreate builds the header and list, creates an empty KqSignBean that is handed to the
 * adapter, and then loadData fetches records for UserSession's mobile and the current year. The
 * response is copied into that same bean, so clearing and refilling it and then calling
 * notifyDataSetChanged updates the list. Before display, filterByMonth trims each partner's
 * records to one per month. Choosing a year in the title popup stores it, passes it to the adapter
 * and triggers a refresh; pull-to-refresh and an "isPut" preference flag on resume also reload.
 */
package com.lanvatia.poverty.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.poverty.ui.adapter.KqSignAdapter;
import com.lanvatia.poverty.ui.adapter.YearFilter;
import com.lanvatia.poverty.ui.popup.YearPickerPopup;
import com.lanvatia.poverty.model.KqSignBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 【我的】帮扶记录列表
 */
public class HelpRecordMyListActivity extends BaseActivity implements View.OnClickListener {

    private TextView backButton;
    private TextView titleView;
    private Toolbar toolbar;
    private NFRcyclerView recyclerView;
    KqSignAdapter adapter;
    KqSignBean signBean;
    /**
     * Year shown in the title and sent with each request; it starts as the Intent's year extra and
     * changes on each popup selection.
     */
    public String year;
    private String month;
    YearPickerPopup yearPicker;
    /**
     * Captured when the activity is constructed and used as the last year offered in the picker.
     */
    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    private TextView emptyText;
    private Button emptyButton;
    private LinearLayout emptyLayout;

    private void setupHeader() {
        backButton = findViewById(R.id.txt_header_left);
        titleView = findViewById(R.id.tv_address_title);
        titleView.setText(year);
        // setCompoundDrawables draws the drawable with the bounds it already has, so the back
        // arrow's bounds are set here, shrunk by 5dp in each dimension; mContext is assigned in
        // onCreate before this runs.
        Drawable header_left = ContextCompat.getDrawable(mContext, R.mipmap.title_back);
        header_left.setBounds(0, 0, header_left.getMinimumWidth() - DensityUtil.dp2px(mContext, 5),
                header_left.getMinimumHeight() - DensityUtil.dp2px(mContext, 5));
        backButton.setCompoundDrawables(header_left, null, null, null);
        backButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    private void setupYearPicker() {
        List<ResultBean> yearList = new ArrayList<>(3);
        // a is the number of years after 2017, so the loop adds a + 1 entries running from 2017 up
        // to currentYear; if currentYear were 2017 the list would hold only that year.
        int a = currentYear - 2017;
        int t = 2017;
        for (int i = 0; i <= a; i++) {
            yearList.add(new ResultBean("", "" + t));
            t++;
        }

        // The popup is built only once, but the listener below is attached again on every call.
        if (yearPicker == null) {
            yearPicker = new YearPickerPopup(mContext, yearList);
        }
        yearPicker.setOnYearSelectListener(new YearFilter.OnYearSelectListener() {
            @Override
            public void onYearSelected(String year) {
                yearPicker.dismiss();
                // The new year is stored before refresh because loadData reads the year field when
                // it runs.
                HelpRecordMyListActivity.this.year = year;
                titleView.setText(year);
                if (adapter != null) {
                    adapter.setYear(HelpRecordMyListActivity.this.year);
                }
                recyclerView.refresh();
            }
        });
    }

    private void initView() {
        backButton = findViewById(R.id.txt_header_left);
        titleView = findViewById(R.id.tv_address_title);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rv_list);

        emptyText = findViewById(R.id.empty_text);
        emptyButton = findViewById(R.id.btn_empty);
        emptyLayout = findViewById(R.id.empty_layout);

        // Load-more is off, so onLoadMore stays empty and each reload fetches the whole year.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reload starts 2000 ms after the pull, and loadData ends the refresh state
                // when the response arrives.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void initData() {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given this bean, and loadData later fills its partneredlist in place
        // rather than replacing the bean or the list.
        signBean = new KqSignBean();
        signBean.partneredlist = new ArrayList<>();
        adapter = new KqSignAdapter(mContext, signBean, year);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps only the first record of each month in every list.
     */
    private void filterByMonth() {
        if (signBean.partneredlist != null && signBean.partneredlist.size() > 0) {
            // Each partner's list is walked in its existing order, so the record kept for a month
            // is whichever one appears first in the response.
            for (KqSignBean.PartneredlistBean partneredlistBean : signBean.partneredlist) {
                if (partneredlistBean.list != null) {
                    List<KqSignBean.ListBean> list = new ArrayList<>();
                    // Months not yet taken, held as unpadded strings "1" to "12"; each kept record
                    // removes its month, so later records from the same month fail the contains
                    // check.
                    List<String> monthsLeft = new ArrayList<>();
                    for (int i = 1; i <= 12; i++) {
                        monthsLeft.add("" + i);
                    }

                    for (KqSignBean.ListBean item : partneredlistBean.list) {
                        // A record whose month can't be read or parsed throws inside the try; it
                        // is only logged and is left out of the result.
                        try {
                            String m = DateUtils.getMonth(item.addtime);
                            // Strips a leading zero so "03" becomes "3", matching the unpadded
                            // entries in monthsLeft.
                            if (m.startsWith("0")) {
                                m = m.substring(1, 2);
                            }
                            Integer month = Integer.valueOf(m);

                            // Month values outside 1 to 12 are not in monthsLeft, so those records
                            // are dropped as well; for example, records dated March, March and May
                            // keep the first March record and the May record.
                            if (monthsLeft.contains(m)) {
                                monthsLeft.remove("" + month);
                                list.add(item);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The list is updated in place, so the partner bean keeps the same list
                    // object.
                    partneredlistBean.list.clear();
                    partneredlistBean.list.addAll(list);
                }
            }
        }
    }

    private void loadData() {
        PovertyApi.loadSignRecords(UserSession.getMobile(), "help", year, "1", new NetTypedCallback<KqSignBean>() {
            @Override
            public void onResult(int code, KqSignBean kqSignBean, String msg, int id) {
                // The refresh indicator stops before the code is checked, so it also stops on
                // failure; a non-zero code leaves the previous rows and empty view unchanged.
                recyclerView.refreshComplete();
                if (code == 0) {
                    // Old rows are cleared even when the response has no list, so an empty result
                    // empties the screen.
                    signBean.partneredlist.clear();
                    if (kqSignBean != null && kqSignBean.partneredlist != null) {
                        signBean.partneredKqStandard = kqSignBean.partneredKqStandard;
                        signBean.residencyKqStandard = kqSignBean.residencyKqStandard;
                        signBean.partneredlist.addAll(kqSignBean.partneredlist);
                        filterByMonth();
                    }
                    adapter.notifyDataSetChanged();
                    // The empty state is decided from the raw response and is shown when no
                    // partner entries come back; its button opens the pairing page and closes this
                    // list.
                    if (kqSignBean == null || kqSignBean.partneredlist == null || kqSignBean.partneredlist.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyButton.setVisibility(View.VISIBLE);
                        emptyText.setText("你可能还未结对贫困户。");
                        emptyButton.setText("前去结对");
                        emptyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PovertyNavigator.openPairingPage(mContext);
                                finish();
                            }
                        });
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        emptyButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_address_title) {
            // The title toggles the popup; yearPicker exists by the time of a tap because onCreate
            // calls setupYearPicker.
            if (yearPicker != null && yearPicker.isShowing()) {
                yearPicker.dismiss();
            } else {
                yearPicker.showAsDropDown(toolbar);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is assigned first because setupHeader and setupYearPicker use it to build the
        // drawable and the popup.
        mContext = this;
        setContentView(R.layout.act_put_helprecord_mylist);
        year = getIntent().getStringExtra("year");
        // setupHeader shows the starting year, initData creates the adapter that the year listener
        // and loadData use, and loadData runs last for the first fetch.
        setupHeader();
        initView();
        initData();
        setupYearPicker();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so each time it is set it causes only a single
        // reload.
        if (PreferenceHelper.getInstance().getBooleanPref("isPut", false)) {
            PreferenceHelper.getInstance().putAppBooleanPref("isPut", false);
            recyclerView.refresh();
        }
    }
}
