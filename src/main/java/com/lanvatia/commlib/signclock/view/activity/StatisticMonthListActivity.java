/*
 * Lists clock records for one month and the given user and group ids, filtered by clock state,
 * with pull-to-refresh and paged loading. Intent extras seed the year, month, state and ids. The
 * month and type popups change these values and restart the list through recordList.refresh(),
 * which drives onRefresh. loadRecords fetches one page from ClockApi into the records list shared
 * with ClockRecordAdapter, and a load generation counter lets replies to superseded requests be
 * dropped. A posted SupplyPutEvent also reloads from the first page.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.clock.api.ClockApi;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.model.SupplyPutEvent;
import com.lanvatia.commlib.signclock.view.adapter.ClockRecordAdapter;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.DatePickerPopup;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.ResultSelectPopup;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.greenrobot.eventbus.Subscribe;

/**
 * 说明: 综合统计-月列表
 **/
public class StatisticMonthListActivity extends BaseActivity implements DatePickerPopup.OnDatePickListener {

    /**
     * The fields below hold the current filter and paging state; each load keeps its page number
     * and load generation from when the request is sent.
     */
    private TextView monthTv, typeTv;
    private NFRcyclerView recordList;
    ClockRecordAdapter adapter;
    private RelativeLayout timeLayout, typeLayout;
    DatePickerPopup datePopup;
    ResultSelectPopup typePopup;
    /**
     * pageNo is the last page requested; totalPages comes from the server's totalpage value and
     * caps load-more.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int totalPages = 1;
    /**
     * Incremented on every refresh; each request remembers the value it started with.
     */
    private int loadGen = 0;
    private String groupId;
    private String userId;
    /**
     * The same list object is handed to the adapter, so it is only cleared and appended in place,
     * then notified.
     */
    private ArrayList<ClockRecord> records = new ArrayList<>();
    private int year, month;
    private String clockState;

    /**
     * Runs after initView, since it writes to monthTv and typeTv.
     */
    private void initFilterData() {
        Intent mIntent = getIntent();
        year = mIntent.getIntExtra("year", 0);
        month = mIntent.getIntExtra("month", 0);
        clockState = mIntent.getStringExtra("clockState");
        groupId = mIntent.getStringExtra("groupid");
        userId = mIntent.getStringExtra("userid");
        monthTv.setText(year + "年" + month + "月");
        //打卡类型筛选
        List<ResultBean> results = new ArrayList<>(5);
        ResultBean resultWhoel = new ResultBean("", "全部类型");
        ResultBean resultNormal = new ResultBean("1", "正常");
        ResultBean result234 = new ResultBean("0,2,3,4,5", "非正常(需补卡)");
        ResultBean result23 = new ResultBean("2,3", "迟到早退");
        ResultBean result4 = new ResultBean("4", "位置异常");
        ResultBean result5 = new ResultBean("5", "时间异常");
        ResultBean resultNl = new ResultBean("0", "缺卡");
        results.add(resultWhoel);
        results.add(resultNormal);
        results.add(result23);
        results.add(result4);
        results.add(result5);
        results.add(result234);
        results.add(resultNl);
        monthTv.setText(year + "年" + month + "月");
        // The label is derived from the incoming code. 0,2,3,4 maps to the same 非正常 label as
        // 0,2,3,4,5, and unknown codes fall back to 全部类型.
        switch (clockState) {
            case "":
                typeTv.setText("全部类型");
                break;
            case "1":
                typeTv.setText("正常");
                break;
            case "2,3":
                typeTv.setText("迟到早退");
                break;
            case "4":
                typeTv.setText("位置异常");
                break;
            case "5":
                typeTv.setText("时间异常");
                break;
            case "0":
                typeTv.setText("缺卡");
                break;
            case "0,2,3,4":
            case "0,2,3,4,5":
                typeTv.setText("非正常(需补卡)");
                break;
            default:
                typeTv.setText("全部类型");
                break;
        }
        typePopup = new ResultSelectPopup(mContext);
        typePopup.setData(results);
        typePopup.setOnResultSelectListener(new ResultSelectPopup.OnResultSelectListener() {
            @Override
            public void onResultSelected(ResultBean result) {
                // Picking a type stores its code and name and restarts the list from page one.
                typePopup.dismiss();
                clockState = result.code;
                typeTv.setText(result.name);
                recordList.refresh();
            }
        });
    }

    private void refreshList() {
        // An empty result still gets one blank ClockRecord, so the adapter always has a row to
        // show.
        if (records.size() == 0) {
            records.add(new ClockRecord());
        }
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        initHead(R.id.head_view, "统计");
        monthTv = findViewById(R.id.tv_month);
        typeTv = findViewById(R.id.tv_type);
        recordList = findViewById(R.id.rv_list);
        timeLayout = findViewById(R.id.rl_time);
        typeLayout = findViewById(R.id.rl_type);
        timeLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);

    }

    private void loadRecords() {
        // Generation and page are captured now because both fields may change before the reply
        // arrives. For example, if the filter changes while page 2 is loading, loadGen goes from 0
        // to 1, and the late page-2 reply, still tagged 0, is discarded.
        final int reqGen = loadGen;
        final int reqPage = pageNo;
        ClockApi.getStatisticMonthList(userId, groupId, year + "",
                month + "", clockState, pageNo, pageSize, new NetCallback() {

                    @Override
                    public void onResponse(int code, JSONObject jo, String errmsg, int id) {
                        if (reqGen != loadGen) {
                            return;
                        }
                        // A first-page reply replaces the list and ends the pull indicator; later
                        // pages append and end the load-more indicator.
                        if (reqPage == 1) {
                            records.clear();
                            recordList.refreshComplete();
                        } else {
                            recordList.loadMoreComplete();
                        }
                        // On an error code or a reply without list, nothing is added, so after a
                        // first-page failure only the blank placeholder remains.
                        if (code == 0 && jo != null && jo.size() > 0 && jo.containsKey("list")) {
                            if (jo.containsKey("totalpage")) {
                                totalPages = jo.getInteger("totalpage");
                            }
                            // range (default 0) and clockMode (default 3) are page-level values
                            // copied onto every record of the page.
                            int dragon = 0;
                            if (jo.containsKey("range")) {
                                dragon = jo.getInteger("range").intValue();
                            }
                            String clockMode = "3";
                            if (jo.containsKey("clockMode")) {
                                clockMode = jo.getString("clockMode");
                            }

                            JSONArray records_jo = jo.getJSONArray("list");
                            if (records_jo != null && records_jo.size() > 0) {
                                int size = records_jo.size();
                                for (int i = 0; i < size; i++) {
                                    ClockRecord clockRecord = records_jo.getJSONObject(i).toJavaObject(ClockRecord.class);
                                    clockRecord.range = dragon;
                                    clockRecord.clockMode = clockMode;
                                    records.add(clockRecord);
                                }
                            }
                        }
                        refreshList();
                    }
                });
    }

    private void initRecyclerView() {
        recordList.setLayoutManager(new LinearLayoutManager(mContext));
        // Needs userId, so this runs after initFilterData.
        adapter = new ClockRecordAdapter(mContext, records, userId);
        recordList.setAdapter(adapter);
        recordList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadGen++;
                // Refresh starts a new generation at page one, making any in-flight reply stale.
                pageNo = 1;
                loadRecords();
            }

            @Override
            public void onLoadMore() {
                // For example, with totalPages 3, load-more on page 3 only marks the list as
                // complete, while on page 2 it requests page 3.
                if (pageNo >= totalPages) {
                    recordList.setNoMore(true);
                } else {
                    pageNo++;
                    loadRecords();
                }
            }
        });
        // Triggers the first load through onRefresh.
        recordList.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件
        EventBusUtils.register(this);
        setContentView(R.layout.module_act_statisticmonthlist);
        initView();
        initFilterData();
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销事件
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void SupplyPutEvent(SupplyPutEvent event) {
        //刷新列表
        if (recordList != null) {
            recordList.refresh();
        }
    }


    @Override
    public void onDatePicked(int mYear, int mMonth, int day) {
        // Only year and month matter; picking another day of the same month keeps the current
        // list.
        if (year == mYear && mMonth == month) {
            return;
        }
        year = mYear;
        month = mMonth;
        monthTv.setText(year + "年" + month + "月");
        recordList.refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_time) {
            // The month popup is created once, in mode 1, and reused.
            if (datePopup == null) {
                datePopup = new DatePickerPopup(mContext, 1);
                datePopup.setOnDatePickListener(this);
            }
            datePopup.showBelow(monthTv);
            datePopup.setOnDatePickListener(this);
        } else if (id == R.id.rl_type) {
            // typePopup is built in initFilterData, so it exists by the time a click can arrive.
            typePopup.showBelow(typeTv);
        }
    }
}
