/*
 * Lists one user's posts page by page, for the user id in the "id" extra or for the logged-in user
 * when none is given. loadPosts fetches the current page and rebuilds the adapter. Scrolling to
 * the end increments pageIndex and calls loadNextPage, which appends the next page. Tapping a row
 * opens that post, and result 11 from a delete resets paging to page 1 and reloads.
 */
package com.lanvatia.wubacountry.knowall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.knowall.model.BSTHomeBean;
import com.lanvatia.commlib.release.grid.BSTHomeAdapter;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.widget.PullMoreListView;

public class BSTHomeActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private PullMoreListView listView;
    private BSTHomeBean homeBean;
    private LoadingDialog loadingDialog;
    private HeaderView headerView;
    private BSTHomeAdapter adapter;
    private View emptyView;

    /**
     * Page number starting at 1; it is raised before each load-more request and lowered again when
     * that request fails.
     */
    private int pageIndex = 1;
    /**
     * Sent as the page size and also passed to listView.setup together with totalpage.
     */
    private int pageSize = 10;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bst_home);
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        userId = getIntent().getStringExtra("id");
        // Without an id extra the page shows the current user's own posts.
        if (userId == null) {
            userId = AppApplication.getUserId();
        }
        // initList runs before loadPosts so the list and empty view exist when the first response
        // arrives.
        initList();
        initHeader();
        loadPosts();
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setTitle("百事通个人主页");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initList() {
        listView = (PullMoreListView) findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_layout);
        listView.setOnMoreData(new PullMoreListView.OnMoreDataListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                loadNextPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a post; later positions map to list entries one lower, so
                // position 3 opens list item 2.
                if (position > 0 && homeBean.list != null) {
                    ToastUtil.gotoBst(activity, homeBean.list.get(position - 1).id + "");
                }
            }
        });
    }

    /**
     * Replaces the list with a fresh adapter for the current pageIndex, so it serves both the
     * first page and full reloads.
     */
    public void loadPosts() {
        loadingDialog.show();
        VillageApi.getList("cunli", userId, pageIndex + "", pageSize + "", new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject result, String msg, int count) {
                loadingDialog.dismiss();
                if (code == 0) {
                    try {
                        homeBean = JSON.toJavaObject(result, BSTHomeBean.class);
                        // An empty page shows the empty view.
                        if (homeBean.list.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            if (adapter != null) {
                                adapter = new BSTHomeAdapter(activity, homeBean);
                                listView.setup(activity, homeBean.list, adapter, "" + homeBean.totalpage, pageSize);
                            }
                        } else {
                            // A non-empty page gets a new adapter and the total page count as
                            // text.
                            if (homeBean != null && homeBean.list != null)

                            {
                                adapter = new BSTHomeAdapter(activity, homeBean);
                                listView.setup(activity, homeBean.list, adapter, "" + homeBean.totalpage, pageSize);
                            }
                        }
                    } catch (Exception e) {
                        // A malformed response also shows the empty view.
                        e.printStackTrace();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Fetches pageIndex without showing the dialog and appends its list. A non-zero code undoes
     * the increment so the same page is requested next time, and shows a no-more toast. Parse
     * failures are ignored silently and leave pageIndex advanced.
     */
    private void loadNextPage() {
        VillageApi.getList("cunli", userId, pageIndex + "", pageSize + "", new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject result, String msg, int count) {
                loadingDialog.dismiss();
                if (code == 0) {
                    try {
                        BSTHomeBean newBean = JSON.toJavaObject(result, BSTHomeBean.class);
                        listView.appendData(newBean.list);
                    } catch (Exception e) {

                    }
                } else {
                    pageIndex--;
                    ToastUtils.show(mContext, "没有更多了");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BSTDetailsActivity sets result 11 after a delete; paging restarts at 1.
        if (resultCode == 11) {
            pageIndex = 1;
            loadPosts();
        }
    }
}
