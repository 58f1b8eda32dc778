/*
 * Shows a task centre with five fixed summary rows, each filled from one task-list request for the
 * current user. onCreate registers for events, binds the views, and creates five placeholder
 * beans, each with an empty list, before it loads. Each response clears and refills the beans in
 * place, in a fixed index order, and only the first and fourth rows update the two header counts
 * and enable their click-through. Any PartyTaskApplyEvent reloads the data, and the bus
 * registration lasts until onDestroy.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.branch.view.adapter.PartyTaskAdapter;
import com.lanvatia.commlib.party.model.PartyTaskBean;
import com.lanvatia.commlib.party.model.eventbean.PartyTaskApplyEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import com.alibaba.fastjson.JSON;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;

public class TaskMainPartyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These labels show the totals of slot 0 and slot 3 only. Each is rewritten only when the
     * response carries that slot's total key.
     */
    private TextView unfinishedCountView, finishedCountView;
    /**
     * A click listener is attached only after a load reports a count above zero for that slot.
     */
    RelativeLayout unfinishedLayout, finishedLayout; ///未完成  /已完成布局
    private ListView listView;
    PartyTaskAdapter adapter;
    /**
     * Holds five placeholder beans that are mutated in place on every load. The adapter holds this
     * same list, so notifyDataSetChanged is enough to redraw it.
     */
    List<PartyTaskBean> taskList;

    private TextView emptyText;
    private LinearLayout emptyLayout;

    /**
     * Sum of all five totals, reset on each successful response. When it is zero, the empty layout
     * is shown.
     */
    int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initAdapter, which passes mContext to the adapter.
        mContext = this;
        EventBusUtils.register(this);
        setContentView(R.layout.act_taskmain);
        // Order matters: initView binds listView before initAdapter uses it, and initData walks
        // the list that initAdapter created. loadTaskData runs last because it clears each bean's
        // list, which initData makes non-null.
        initView();
        initAdapter();
        initData();
        loadTaskData();
    }

    private void initAdapter() {
        // Exactly five slots, matching the cases 0 to 4 handled in loadTaskData.
        taskList = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            PartyTaskBean propertyProfitBean = new PartyTaskBean();
            taskList.add(propertyProfitBean);
        }
        adapter = new PartyTaskAdapter(mContext, taskList);
        listView.setAdapter(adapter);
    }

    private void initData() {
        for (int i = 0; i < taskList.size(); i++) {
            // Gives every bean a list, so clear() and addAll() in loadTaskData never run on null.
            taskList.get(i).TaskStatuslists = new ArrayList<>(3);
        }
    }

    private void initView() {
        initHead(R.id.head_view, "任务中心");
        unfinishedCountView = findViewById(R.id.tv_unfinished);
        finishedCountView = findViewById(R.id.tv_finished);
        unfinishedLayout = findViewById(R.id.rl_nofinish);
        finishedLayout = findViewById(R.id.rl_finish);
        listView = findViewById(R.id.list_view);
        emptyText = findViewById(R.id.empty_text);
        emptyText.setText("您当前没有任何任务。");
        emptyLayout = findViewById(R.id.empty_layout); //空布局
    }

    public void loadTaskData() {
        // Paired with dismissLoadingDialog, the first call in the callback, so the dialog closes
        // on success and on error alike.
        showLoading();
        PartyApi.getTaskList(UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int errorNo, com.alibaba.fastjson.JSONObject object, String msg, int id) {
                dismissLoadingDialog();
                if (errorNo == 0) {
                    // Each status array is parsed separately. The null checks below let a missing
                    // array simply leave its slot empty.
                    List<PartyTaskBean.TaskListBean> status_begin = JSON.parseArray(object.getString("status_begin"), PartyTaskBean.TaskListBean.class);
                    List<PartyTaskBean.TaskListBean> status_refuse = JSON.parseArray(object.getString("status_refuse"), PartyTaskBean.TaskListBean.class);
                    List<PartyTaskBean.TaskListBean> status_wait = JSON.parseArray(object.getString("status_wait"), PartyTaskBean.TaskListBean.class);
                    List<PartyTaskBean.TaskListBean> status_finish = JSON.parseArray(object.getString("status_finish"), PartyTaskBean.TaskListBean.class);
                    List<PartyTaskBean.TaskListBean> status_end = JSON.parseArray(object.getString("status_end"), PartyTaskBean.TaskListBean.class);
                    // Reset so that repeated loads do not add onto the previous total.
                    totalCount = 0;
                    for (int i = 0; i < taskList.size(); i++) { //五个条目
                        PartyTaskBean bean = taskList.get(i);
                        // Cleared before refilling, so a reload replaces the rows instead of
                        // appending to them.
                        bean.TaskStatuslists.clear(); //先置空
                        // Index-to-array mapping: 0 takes status_wait, 1 status_refuse, 2
                        // status_begin, 3 status_finish and 4 status_end. This order differs from
                        // the parse order above.
                        switch (i) {
                            case 0: //未完成
                                if (status_wait != null) {
                                    bean.TaskStatuslists.addAll(status_wait);
                                }
                                bean.name = "未完成任务";
                                bean.status = 1;
                                // When the total key is absent, count keeps its earlier value, the
                                // label is left untouched and nothing is added to totalCount.
                                if (object.containsKey("status_wait_total")) {
                                    bean.count = object.getIntValue("status_wait_total");
                                    unfinishedCountView.setText(bean.count + "");
                                    totalCount += bean.count;
                                    if (bean.count > 0) {
                                        unfinishedLayout.setOnClickListener(TaskMainPartyActivity.this);
                                    }
                                }
                                break;
                            case 1://拒绝申请任务
                                if (status_refuse != null) {
                                    bean.TaskStatuslists.addAll(status_refuse);
                                }
                                bean.name = "申请拒绝任务";
                                bean.status = 2;
                                if (object.containsKey("status_refuse_total")) {
                                    bean.count = object.getIntValue("status_refuse_total");
                                    totalCount += bean.count;
                                }
                                break;
                            case 2: //已申请
                                if (status_begin != null) {
                                    bean.TaskStatuslists.addAll(status_begin);
                                }
                                bean.name = "已申请";
                                bean.status = 4;
                                if (object.containsKey("status_begin_total")) {
                                    bean.count = object.getIntValue("status_begin_total");
                                    totalCount += bean.count;
                                }
                                break;
                            case 3: //已完成
                                if (status_finish != null) {
                                    bean.TaskStatuslists.addAll(status_finish);
                                }
                                bean.name = "已完成";
                                bean.status = 0;
                                if (object.containsKey("status_finish_total")) {
                                    bean.count = object.getIntValue("status_finish_total");
                                    finishedCountView.setText(bean.count + "");
                                    totalCount += bean.count;
                                    if (bean.count > 0) {
                                        finishedLayout.setOnClickListener(TaskMainPartyActivity.this);
                                    }
                                }
                                break;
                            case 4://已结束
                                if (status_end != null) {
                                    bean.TaskStatuslists.addAll(status_end);
                                }
                                if (object.containsKey("status_end_total")) {
                                    bean.count = object.getIntValue("status_end_total");
                                    totalCount += bean.count;
                                }
                                bean.name = "已结束";
                                bean.status = 3;
                                break;
                        }
                    }
                    if (adapter != null) {
                        // Example: totals of 3, 0, 2, 5 and 1 give 11, so the empty layout is
                        // hidden. If all five totals are 0 or absent, it is shown.
                        if (totalCount == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On a non-zero errorNo only the server message is shown, and the existing
                    // rows and counts stay as they were.
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    /**
     * Any non-null PartyTaskApplyEvent triggers a full reload of all five slots.
     */
    @Subscribe
    public void newGetData(PartyTaskApplyEvent event) {
        if (event != null) {
            loadTaskData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_nofinish) { //未完成任务
            // The code passed here, 1 or 0, equals the status assigned to slot 0 and slot 3 in
            // loadTaskData.
            PartyNavigator.openTaskPage(mContext, "未完成任务", 1);
        } else if (id == R.id.rl_finish) {  //完成任务
            PartyNavigator.openTaskPage(mContext, "完成任务", 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here, so the subscriber receives events only between onCreate and
        // onDestroy.
        EventBusUtils.unregister(this);
    }

}
