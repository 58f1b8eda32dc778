/*
 * Lists the user's salary records for one selected year. loadSalary sends the user id, the year
 * and the stored id number to MenuApi.getSalaryList, turns the JSON reply into SalaryBean rows and
 * refills salaryList, which SalaryAdapter shares. Along the way it moves the adapter through
 * numeric load states. When the reply holds records, a summary row carrying salarySum is placed
 * first. Pull-to-refresh and picking a year in the date dialog both reload; there is no paging, so
 * load-more just marks the list complete, and tapping a row with an id opens its detail page.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.SalaryAdapter;
import com.lanvatia.commlib.common.model.SalaryBean;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DateSelectDialog;
import com.lanvatia.nflib.widget.NFRcyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的工资 列表显示
 */
public class MySalaryActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {
    private NFRcyclerView recyclerView;
    private SalaryAdapter adapter;

    /**
     * The same instance is handed to SalaryAdapter, so loadSalary updates the adapter by clearing
     * and refilling this list rather than replacing it.
     */
    private List<SalaryBean> salaryList = new ArrayList<>();

    private String idNumber; //用户号码

    private TextView timeSelect; //时间选择
    /**
     * Defaults to the current year and is overwritten when the user picks a date; only the year
     * part of the pick is used.
     */
    private String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    private DateSelectDialog pickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_salary);
        initView();
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            title = "我的工资";
        }
        initHead(R.id.head_view, title, this);
        initRecyclerView();

        timeSelect = findViewById(R.id.tv_time_select);
        timeSelect.setOnClickListener(this);
        timeSelect.setText(DateUtils.getCurrentYear());

        pickerDialog = new DateSelectDialog(this, 0);
    }

    private void loadSalary() {
        // Set before each request; every callback path replaces it with 100001 when there are
        // rows, 100002 for an empty reply or a server error, or 100003 for a network or parsing
        // failure.
        adapter.setLoadState(100000);
        MenuApi.getSalaryList(UserSession.getUserId(), year, idNumber, new NetCallback() {
            @Override
            public void onResponse(int errorno, JSONObject object, String errmsg, int id) {
                recyclerView.refreshComplete();
                if (errorno == 0) {
                    try {
                        // An empty reply object leaves the previous rows in salaryList; a missing
                        // recordList leaves array null and falls into the catch.
                        if (!object.isEmpty()) {
                            salaryList.clear();
                            JSONArray array = object.getJSONArray("recordList");
                            String salarySum = object.getString("salarySum");

                            List<SalaryBean> list = new ArrayList<>();

                            SalaryBean sb = new SalaryBean();
                            sb.salarySum = salarySum;
                            // The summary row is added only when there are records, so an empty
                            // year yields an empty list and state 100002; three records give four
                            // rows, summary first.
                            if (array.size() > 0) {
                                list.add(sb);
                            }
                            for (int i = 0; i < array.size(); i++) {
                                list.add(array.getJSONObject(i).toJavaObject(SalaryBean.class));
                            }
                            salaryList.addAll(list);
                            if (salaryList.size() == 0) {
                                adapter.setLoadState(100002);
                            } else {
                                adapter.setLoadState(100001);
                            }
                            // The whole year arrives in one response, so the list is marked as
                            // having no more pages.
                            recyclerView.setNoMore(true);
                        } else {
                            adapter.setLoadState(100002);
                        }
                    } catch (Exception e) {
                        adapter.setLoadState(100003);
                    }
                } else if (errorno == NetCallback.NET_ERROR_CODE) {
                    adapter.setLoadState(100003);
                } else {
                    ToastUtils.show(errmsg);
                    adapter.setLoadState(100002);
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SalaryAdapter(mContext, salaryList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                recyclerView.setNoMore(false);
                loadSalary();
            }

            @Override
            public void onLoadMore() {
                recyclerView.setNoMore(true);
            }

        });

        // Read before the first loadSalary below, since the request sends idNumber as it stands.
        idNumber = PreferenceHelper.getInstance().getStringPref("idnumber", "");

        loadSalary();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.tv_time_select) {
            pickerDialog.show(timeSelect);

            // The listener is set again on every click; its year parameter shadows the field,
            // hence the qualified assignment.
            pickerDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                @Override
                public void onDateSelect(int year, int month, int day) {
                    MySalaryActivity.this.year = String.valueOf(year);
                    timeSelect.setText(MySalaryActivity.this.year);
                    loadSalary();
                }
            });
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // NFRcyclerView counts its header as the first position
        if (recyclerView instanceof NFRcyclerView) {
            // Example: tapping the first salary row arrives as position 1 and maps to salaryList
            // index 0, which is the summary row when records exist.
            position = position - 1;
        }

        SalaryBean sb = salaryList.get(position);

        // Rows with an empty id open nothing.
        if (!StringUtils.isEmpty(sb.id)) {
            ModuleRouter.openDetail(this, sb.id);
        }
    }
}
