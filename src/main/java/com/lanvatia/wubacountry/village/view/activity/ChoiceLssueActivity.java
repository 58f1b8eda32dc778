/*
 * Screen that lists approved issues page by page and lets the user pick several, numbering them in
 * the order they were picked. loadIssues builds the issues list and the adapter from page one,
 * keeping only entries whose process_value is "通过". The list view's load-more callback raises
 * pageIndex and appends later pages through loadMoreIssues. Item taps and the select-all control
 * both change each bean's select flag, selectedIssues, allSelected, the commit label and the
 * select-all icon, so these five must stay in step. The commit button passes selectedIssues on
 * with request code 13, and a result code of 13 closes this screen.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.model.ChoiceIssue;
import com.lanvatia.wubacountry.village.model.LssueBean;
import com.lanvatia.wubacountry.village.view.adapter.IssueChoiceAdapter;
import com.lanvatia.wubacountry.widget.RefreshBottomView;
import com.lanvatia.wubacountry.widget.PullMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述	      选择会议议题
 */

public class ChoiceLssueActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private HeaderView header;
    private TextView commitButton;
    private TextView selectAllText;
    private ImageView selectAllIcon;
    private PullMoreListView issueListView;
    /**
     * Beans for the first page, replaced on each successful loadIssues; like issueAdapter, it is
     * only assigned once the first successful response arrives.
     */
    private List<LssueBean> issues;
    /**
     * Selected issues in the order they were picked; assignOrder numbers them in this order, and
     * select-all replaces the contents with issues in list order.
     */
    private List<LssueBean> selectedIssues;
    private IssueChoiceAdapter issueAdapter;
    /**
     * One-based page number sent to the server; reset to 1 on pull-to-refresh and raised by one
     * before each load-more request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * True only when every entry in issues is selected; decides whether the select-all control
     * clears or fills the selection.
     */
    private boolean allSelected;
    /**
     * Sent as the type argument of every getIssueList request.
     */
    private final String reviewType = "review";
    private TwinklingRefreshLayout refreshLayout;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_choice_lssue);
        // initData finds the views, so it must run before the listeners below are attached to
        // issueListView.
        initData();
        issueListView.setOnMoreData(new PullMoreListView.OnMoreDataListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so that loadMoreIssues asks for the next page;
                // after page 1, the first load-more asks for page 2.
                pageIndex++;
                loadMoreIssues();
            }
        });

        issueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LssueBean issue = issues.get(position);
                int size;
                // Tapping toggles the issue: a selected one is removed from selectedIssues and an
                // unselected one is appended at the end. The commit label then shows the new
                // count, e.g. "确认 (3)", or plain "确认" at zero.
                if (issue.select) {
                    selectedIssues.remove(issue);
                    size = selectedIssues.size();
                    issues.get(position).select = false;
                    if (size == 0) {
                        commitButton.setText("确认");
                    } else {
                        commitButton.setText("确认 (" + size + ")");
                    }
                } else {
                    selectedIssues.add(issue);
                    size = selectedIssues.size();
                    issues.get(position).select = true;
                    commitButton.setText("确认 (" + size + ")");
                }
                // Compares against the size of issues, so selecting the last unselected entry
                // turns the select-all icon on, and the next select-all tap clears everything.
                allSelected = size == issues.size();
                if (size == issues.size()) {
                    ImageLoader2.loadResource(R.mipmap.icon_duoxuan_yes, activity, selectAllIcon);
                } else {
                    ImageLoader2.loadResource(R.mipmap.icon_duoxuan_no, activity, selectAllIcon);
                }
                // Renumbers after every toggle so the labels stay contiguous; selecting A, B and C
                // and then dropping A relabels B as 排序1 and C as 排序2.
                assignOrder();
                issueAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Writes "排序" plus the 1-based position in selectedIssues into each selected issue's process
     * field, which the list shows after notifyDataSetChanged.
     */
    private void assignOrder() {
        for (int i = 0; i < selectedIssues.size(); i++) {
            selectedIssues.get(i).process = "排序" + ((i + 1));
        }
    }

    /**
     * Creates selectedIssues before the views are wired and before loadIssues starts, because the
     * click and refresh handlers use it.
     */
    private void initData() {
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        selectedIssues = new ArrayList<>();
        initViews();
        initHeader();
        initRefresh();
        loadIssues();
    }

    private void initViews() {
        header = findViewById(R.id.header);
        commitButton = findViewById(R.id.txt_commit);
        selectAllText = findViewById(R.id.txt_choice_all);
        selectAllIcon = findViewById(R.id.img_choice_all);
        issueListView = findViewById(R.id.list_select_lssue);
        selectAllText.setOnClickListener(this);
        selectAllIcon.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    private void initHeader() {
        header.setTitle("发起会议");
        header.setLeftIcon(R.mipmap.title_back);
        // The header forwards its clicks to onClick, where txt_header_left closes the screen.
        header.setHeaderClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.img_choice_all:
            case R.id.txt_choice_all:
                // Clearing resets select and process on every issue. Filling marks every issue and
                // numbers them in list order, so on this path the labels follow list position
                // rather than tap order.
                if (allSelected) {
                    for (int i = 0; i < issues.size(); i++) {
                        LssueBean issue = issues.get(i);
                        issue.select = false;
                        issue.process = "";
                    }
                    selectedIssues.clear();
                    commitButton.setText("确认");
                    allSelected = false;
                    ImageLoader2.loadResource(R.mipmap.icon_duoxuan_no, activity, selectAllIcon);
                } else {
                    for (int i = 0; i < issues.size(); i++) {
                        LssueBean issue = issues.get(i);
                        issue.select = true;
                        issue.process = "排序" + (i + 1);
                    }
                    selectedIssues.clear();
                    selectedIssues.addAll(issues);
                    commitButton.setText("确认 (" + selectedIssues.size() + ")");
                    allSelected = true;
                    ImageLoader2.loadResource(R.mipmap.icon_duoxuan_yes, activity, selectAllIcon);
                }
                issueAdapter.notifyDataSetChanged();
                break;
            case R.id.txt_commit:
                // Proceeds only with at least one selection; request code 13 matches the result
                // code that onActivityResult treats as done.
                if (selectedIssues != null && selectedIssues.size() != 0) {
                    ToastUtil.startWithIssues(this, selectedIssues, 13);
                } else {
                    ToastUtil.showToast(activity, "请选择议题");
                }
                break;
        }
    }

    public void loadIssues() {
        try {
            // The fifth argument is "1" here and "2" in loadMoreIssues; the request uses the
            // current pageIndex, which refresh resets to 1.
            VillageApi.getIssueList(AppApplication.getAreaCode(), pageIndex + "", pageSize + "", reviewType, "1", new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject jsonObject, String message, int requestId) {
                    if (code == 0) {
                        JSONArray data = jsonObject.getJSONArray("list");
                        // A fresh list, so each reload drops all earlier select flags and order
                        // labels.
                        issues = new ArrayList<>();
                        for (int j = 0; j < data.size(); j++) {
                            JSONObject object = data.getJSONObject(j);
                            LssueBean issue = new LssueBean();
                            //只显示通过的
                            if (object.getString("process_value").equals("通过")) {
                                issue.userName = object.getString("addusername");
                                issue.time = DateUtils.formatTimestamp(object.getString("addtime"));
                                issue.content = object.getString("content");
                                issue.process = "";
                                issue.title = object.getString("title");
                                issue.id = object.getString("id");
                                issue.secondednum = object.getString("secondednum");

                                issue.select = false;
                                List<String> imgs = new ArrayList<>();
                                // Copies each string of the attachid array into imgURL; an empty
                                // array gives an empty list.
                                for (int k = 0; k < object.getJSONArray("attachid").size(); k++) {
                                    imgs.add(object.getJSONArray("attachid").getString(k));
                                }
                                issue.imgURL = imgs;
                                issues.add(issue);
                            }
                        }
                        // A new adapter is built on each success, and setup receives the server's
                        // totalpage with pageSize to drive further paging. Entries are filtered on
                        // the client, so a page can show fewer than pageSize issues.
                        issueAdapter = new IssueChoiceAdapter(activity, issues);
                        issueListView.setup(activity, issues, issueAdapter, jsonObject.getString("totalpage"), pageSize);
                    } else {
                        ToastUtil.showToast(activity, "数据获取失败");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMoreIssues() {
        try {
            VillageApi.getIssueList(AppApplication.getAreaCode(), pageIndex + "", pageSize + "", reviewType, "2", new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject jsonObject, String message, int requestId) {
                    if (code == 0) {
                        JSONArray data = jsonObject.getJSONArray("list");
                        // Collects ChoiceIssue objects for the appended page and hands them to
                        // issueListView.appendData rather than adding them to issues.
                        List loadingIssues = new ArrayList<>();
                        for (int j = 0; j < data.size(); j++) {
                            JSONObject object = data.getJSONObject(j);
                            if (object.getString("process_value").equals("通过")) {
                                ChoiceIssue issue = new ChoiceIssue();
                                issue.userName = object.getString("addusername");
                                issue.time = DateUtils.formatTimestamp(object.getString("addtime"));
                                issue.content = object.getString("content");
                                issue.process = "";
                                issue.title = object.getString("title");
                                issue.id = object.getString("id");
                                issue.select = false;
                                List<String> imgs = new ArrayList<>();
                                for (int k = 0; k < object.getJSONArray("attachid").size(); k++) {
                                    imgs.add(object.getJSONArray("attachid").getString(k));
                                }
                                issue.imgURL = imgs;
                                loadingIssues.add(issue);
                            }
                        }
                        issueListView.appendData(loadingIssues);
                    } else {
                        ToastUtil.showToast(activity, "数据获取失败");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this picker when a started screen returns result code 13, the same number used as
        // the request code on commit.
        if (resultCode == 13) {
            finish();
        }

    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(activity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new RefreshBottomView(activity));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Refresh resets the page, the selection, the flag, the label and the icon before
                // reloading, because loadIssues replaces issues with unselected beans.
                pageIndex = 1;
                selectedIssues.clear();
                allSelected = false;
                commitButton.setText("确认");
                ImageLoader2.loadResource(R.mipmap.icon_duoxuan_no, activity, selectAllIcon);
                loadIssues();
                // Called right after the request is issued, so the refresh spinner stops without
                // waiting for the response.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The bottom pull only ends the gesture; paging is driven by issueListView's
                // OnMoreDataListener.
                refreshLayout.finishLoadmore();
            }
        });
    }
}
