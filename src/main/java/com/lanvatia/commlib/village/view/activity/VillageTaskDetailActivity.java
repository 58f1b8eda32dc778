/*
 * Shows an area's monthly task categories and its completion progress, with a month picker in the
 * header. onCreate reads the area code, the name and optional year and month extras. initView then
 * builds the header and the list and sends two independent requests: one fills the percent text,
 * the ring and the summary, and the other fills the category list or shows the empty layout.
 * Picking a date updates the shared year and month strings and reruns both requests. Tapping a
 * category routes to a page for the same area, chosen by the category's numeric type.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.village.adapter.TaskCategoryAdapter;
import com.lanvatia.commlib.village.model.TaskCategoryBeans;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DateSelectDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.RoundProgressBar;

import java.util.Calendar;

public class VillageTaskDetailActivity extends BaseActivity {

    private HeaderView headView;
    private ListView listView;
    private View emptyLayout;
    private TaskCategoryAdapter adapter;
    private String areaCode;
    private String areaName;
    /**
     * The defaults are the current year and month. Calendar.MONTH is 0-based, so March gives 2 + 1
     * = 3, and the value is not zero-padded.
     */
    private String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    private String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    /**
     * progressBar is looked up in onCreate before initView, because the progress callback started
     * from initView writes to it.
     */
    private RoundProgressBar progressBar;

    /**
     * 显示空布局
     */
    private void showEmptyView() {

        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        headView = findViewById(R.id.headview);
        headView.setTitle(areaName);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setClickListener(this);
        headView.setRightTextWithIcon(year + "." + month, R.drawable.arrow_down);
        listView = findViewById(R.id.list);
        emptyLayout = findViewById(R.id.empty_layout);
        adapter = new TaskCategoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // type is a nullable Integer, and a switch on a null Integer would throw when it
                // unboxes, hence the early return.
                Integer type = ((TaskCategoryBeans.TaskCategoryBean) adapter.getItem(position)).type;
                if (type == null) {//为空 点击不跳转
                    return;
                }
                // Types 7, 8 and any other unlisted value match no case, so the tap does nothing.
                switch (type) {
                    case 1:
                        AppRouter.openDetailPage(areaCode);
                        break;
                    case 2:
                        AppRouter.openYicunUrl(UrlBuilder.buildAreaUrl(areaCode), "");
                        break;
                    case 3:
                        AppRouter.openSharePage(areaCode, areaName, "");
                        break;
                    case 4:
                        AppRouter.openMain();
                        break;
                    case 5:
                        AppRouter.openLink(UrlBuilder.buildUrl(areaCode));
                        break;
                    case 6:
                        AppRouter.openYicunUrl(UrlBuilder.buildTaskUrl(areaCode, areaName), "");
                        break;
                    case 9:
                        AppRouter.openYicunUrl(UrlBuilder.buildUserUrl(areaCode), "");
                        break;
                    case 10:
                        AccountNavigator.openAccount(mContext);
                        break;
                }
            }
        });
        // Both requests are sent without waiting for each other, so they can complete in either
        // order.
        loadFinishProgress();
        loadTasks();
    }

    /**
     * 获取完成进度
     */
    private void loadFinishProgress() {
        NflibApi.getSummaryByCode(areaCode, year, month, new NetCallback() {
            @Override
            public void onResponse(int retCode, com.alibaba.fastjson.JSONObject resultMap, String errMsg, int requestId) {
                // A non-zero code leaves the previous progress display unchanged.
                if (retCode == 0) {
                    try {
                        TextView perc = findViewById(R.id.tv_percent);
                        TextView des = findViewById(R.id.tv_task_des);
                        // Uses integer percent, rounded down. With 3 of 8 done, 300 / 8 gives 37%.
                        // A total of 0 shows 0%.
                        int total = resultMap.getIntValue("total");
                        com.alibaba.fastjson.JSONArray finishList = resultMap.getJSONArray("finishList");
                        int count = finishList != null ? finishList.size() : 0;
                        perc.setText((total > 0 ? count * 100 / total : 0) + "%");
                        // The ring's maximum is the task total and its progress is the finished
                        // count, matching the summary text.
                        progressBar.setMax(total);
                        progressBar.setProgress(count);
                        des.setText("共" + total + "个任务，已完成" + count + "个");
                    } catch (Exception e) {
                        // 数据异常时不更新进度
                    }
                }
            }
        });
    }

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_right) {
            DateSelectDialog popup = new DateSelectDialog(mContext, 1);
            // Only the current year can be picked, so the dialog's range is that single year; this
            // local variable shadows the year field.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            popup.setYearRange(year, year);
            //设置一个日期被选中后的回调函数
            popup.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                @Override
                public void onDateSelect(int year, int month, int day) {
                    // The header shows the picked numbers unpadded, and the fields are replaced as
                    // strings before both reloads read them.
                    headView.setRightTextWithIcon(year + "." + month, R.drawable.arrow_down);
                    VillageTaskDetailActivity.this.year = String.valueOf(year);
                    VillageTaskDetailActivity.this.month = String.valueOf(month);
                    loadTasks();
                    loadFinishProgress();
                }
            });
            popup.show(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.village_task_detail);
        progressBar = findViewById(R.id.roundProgressBar2);
        // The extras "areacode" and "areaname" are used as given. "year" and "month" replace the
        // current-date defaults only when they are not empty.
        areaCode = getIntent().getStringExtra("areacode");
        areaName = getIntent().getStringExtra("areaname");
        String yearStr = getIntent().getStringExtra("year");
        String monthStr = getIntent().getStringExtra("month");
        if (!StringUtils.isEmpty(yearStr)) {
            year = yearStr;
        }
        if (!StringUtils.isEmpty(monthStr)) {
            month = monthStr;
        }
        // initView runs last because it uses areaName and sends requests with the year and month
        // settled above.
        initView();
    }

    /**
     * 加载列表信息
     */
    public void loadTasks() {
        try {
            showLoading();
            // The area code is read again from the same "areacode" intent extra that onCreate
            // stored.
            NflibApi.getDetailByFilter(getIntent().getStringExtra("areacode"), year, month, new NetTypedCallback<TaskCategoryBeans>() {
                @Override
                public void onResult(int code, TaskCategoryBeans result, String errorMessage, int id) {
                    // The loading dialog is dismissed before the code is checked, so it closes on
                    // both success and failure.
                    dismissLoadingDialog();
                    if (code == 0) {
                        // A null or empty list shows the empty layout, and the adapter still
                        // receives that list.
                        if (null == result.list || result.list.size() == 0) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                        }
                        adapter.setItems(result.list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // On failure, the previous list and empty state stay as they were, and
                        // only the error text is shown.
                        ToastUtils.show(errorMessage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
