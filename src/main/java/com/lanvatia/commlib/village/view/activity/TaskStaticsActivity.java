/*
 * Shows assessment statistics for a region and month as a list, and lets the user drill down
 * through sub-regions. State lives in areaCode, year and month; loadTasks sends them to the server
 * and gives the answer to the adapter. Tapping a row whose regiontype is not 5 makes that row's
 * area current and reloads, while a type-5 row opens the task detail screen. The header's right
 * text opens a date picker that changes year and month and reloads. The empty layout appears
 * whenever a successful answer has no rows.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.commlib.village.adapter.TaskAdapter;
import com.lanvatia.commlib.village.model.TaskBeans;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.DateSelectDialog;

import java.util.Calendar;

/**
 * 功能： 考核统计
 */

public class TaskStaticsActivity extends BaseActivity implements View.OnClickListener{

    private HeaderView headView;
    private ListView listView;
    private TaskAdapter adapter;
    /**
     * initView overwrites this from the 'manager_area_code' preference (empty if unset) before the
     * first load, so the first request never uses this initial value.
     */
    private String areaCode = "4306";
    private int regionType = 3;
    private View emptyView;
    /**
     * Year and month default to the current date. Calendar.MONTH counts from 0, hence the +1, so
     * March becomes '3'. Both are sent as strings without a leading zero.
     */
    private String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    private String month =String.valueOf(Calendar.getInstance().get(Calendar.MONTH)+1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_statics);
        initView();
    }


    private void showEmpty(){
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmpty(){
        emptyView.setVisibility(View.GONE);
    }

    private void initView(){
        initHeader();
        listView = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_layout);
        adapter = new TaskAdapter(this);
        listView.setAdapter(adapter);
        // The stored area code is read after the adapter is attached and before loadTasks, so the
        // first request uses it and its callback finds the adapter ready.
        areaCode = PreferenceHelper.getInstance().getStringPref("manager_area_code","");
        loadTasks();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaskBeans.TaskBean bean = (TaskBeans.TaskBean) adapter.getItem(position);
                // A row of any type other than 5 drills down: areaCode and the title change, then
                // loadTasks fetches that area for the same year and month. A type-5 row goes to
                // the detail screen with the current year and month instead.
                if (bean.regiontype != 5){
                    areaCode = bean.areacode;
                    headView.setTitle(bean.areaname);
                    loadTasks();
                }else {
                    ModuleRouter.openTaskDetail(mContext,bean.areacode,bean.areaname,year,month);
                }
            }
        });
    }

    private void initHeader() {
        headView = findViewById(R.id.headview);
        headView.setLeftIcon(R.mipmap.title_back);
        // The right text shows the period as year.month, e.g. '<year>.3' for March.
        headView.setRightTextWithIcon(year+"."+month,R.drawable.arrow_down);
        // The title prefers the 'areaname' extra and falls back to the 'cityname' preference,
        // which may itself be empty.
        String areaname = getIntent().getStringExtra("areaname");
        if (StringUtils.isEmpty(areaname)){
            areaname = PreferenceHelper.getInstance().getStringPref("cityname", "");
        }
        headView.setTitle(areaname);
        headView.setClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            hideKeyboard();
            finish();
        } else if (id == R.id.txt_header_right) {
            DateSelectDialog picker = new DateSelectDialog(mContext,1);
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // Start and end year are both the current year, so only months of this year can be
            // picked.
            picker.setYearRange(currentYear,currentYear);
            picker.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                @Override
                public void onDateSelect(int y, int m, int day) {
                    // The picked values update the header text, year and month before reloading,
                    // so the label matches the next request. The drilled-down areaCode is kept.
                    headView.setRightTextWithIcon(y + "." + m, R.drawable.arrow_down);
                    year = String.valueOf(y);
                    month = String.valueOf(m);
                    loadTasks();
                }
            });
            picker.show(view);
        }
    }

    public void loadTasks(){
        try {
            showLoading();
            NflibApi.getTaskStatics(areaCode, year, month, new NetTypedCallback<TaskBeans>() {
                        @Override
                        public void onResult(int code, TaskBeans taskBeans, String msg, int id) {
                            // The loading indicator is dismissed for any result code, including
                            // failures.
                            dismissLoadingDialog();
                            if (code == 0) {
                                // A null or empty list shows the empty layout. Otherwise the first
                                // row's regiontype is stored and the layout is hidden. The list
                                // goes to the adapter either way. On a failure code the adapter is
                                // left untouched and only the message is shown.
                                if(taskBeans.list == null || taskBeans.list.size() == 0 ){
                                    showEmpty();
                                }else {
                                    regionType = taskBeans.list.get(0).regiontype;
                                    hideEmpty();
                                }
                                adapter.setItems(taskBeans.list);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    }
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
