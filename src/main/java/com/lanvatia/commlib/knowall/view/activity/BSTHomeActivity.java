/*
 * Shows a paged list of release records for one user and opens a record's detail page when a row
 * is tapped. onCreate reads the target id, falling back to the logged-in user, and then calls
 * initView, initHeader and loadList. loadList resets to page 1, stores the response in homeBean
 * and builds the adapter and list. Each load-more raises page and calls requestPage, which appends
 * that page to the list view. Row taps read homeBean.list, and a result code of 11 from a child
 * screen reloads from page 1.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.release.grid.BSTHomeAdapter;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.network.api.BSTNetApi;
import com.lanvatia.wubacountry.knowall.model.BSTHomeBean;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.PullMoreListView;

public class BSTHomeActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private HeaderView header;
    private View emptyLayout;
    private PullMoreListView listView;
    private BSTHomeBean homeBean;
    private BSTHomeAdapter adapter;
    /**
     * One-based page number: loadList resets it to 1, and each load-more adds one before
     * requestPage sends it.
     */
    private int page = 1;
    /**
     * Sent as a string with every request and also given to listView.setup with the total page
     * count.
     */
    private int pageSize = 10;
    private String targetId; // 目标用户id

    /**
     * Fetches the current page with the same "cunli" argument as loadList. On code 0 the page is
     * appended; any other code is reported as "no more" data.
     */
    private void requestPage() {
        BSTNetApi.getReleaseList("cunli", targetId, page + "", pageSize + "", new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    try {
                        // Parsed into a local, so homeBean keeps only the page-1 response that row
                        // clicks index into.
                        BSTHomeBean bazaarBean = com.alibaba.fastjson.JSON.toJavaObject(jsonObject, BSTHomeBean.class);
                        // Any parse or append exception is swallowed, so a bad page adds no rows
                        // and shows no message.
                        listView.appendData(bazaarBean.list);
                    } catch (Exception e) {
                    }
                } else {
                    ToastUtils2.show("没有更多了");
                }
            }
        });
    }


    private void initView() {
        listView = findViewById(R.id.list_view);
        emptyLayout = findViewById(R.id.empty_layout);
        listView.setOnMoreData(new PullMoreListView.OnMoreDataListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so the first load-more asks for page 2.
                page++;
                requestPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is ignored, and later positions map to list index position - 1.
                if (position > 0) {
                    // Guards against a first-page response without a list. Row position p opens
                    // homeBean.list item p - 1.
                    if (homeBean.list != null)
                        PhoneCaller.openReleaseDetail(activity, homeBean.list.get(position - 1).id);
                }
            }
        });
    }

    private void initHeader() {
        header = findViewById(R.id.head);
        // A missing or empty "title" extra falls back to the default header title.
        String title=getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)){
            header.setTitle("发布记录");
        }else {
            header.setTitle(title);
        }
        header.setLeftIcon(R.mipmap.title_back);
        header.setHeaderClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 11 from a child screen means its data changed, so the list is rebuilt from
        // page 1.
        if (resultCode == 11) {//刷新
            loadList();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the header's left icon is handled here, and it closes the screen.
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bst_home);
        activity = this;
        targetId = getIntent().getStringExtra("id");
        // With no "id" extra, the screen shows the logged-in user's records.
        if (targetId == null) {
            targetId = UserSession.getUserId();
        }
        // Views must be found before loadList, because its callback uses listView and emptyLayout.
        initView();
        initHeader();
        loadList();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 加载列表
     */
    public void loadList() {
        page = 1;
        showLoading();
        BSTNetApi.getReleaseList("cunli", targetId, page + "", pageSize + "", new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    try {
                        homeBean = com.alibaba.fastjson.JSON.toJavaObject(jsonObject, BSTHomeBean.class);
                        // An empty page shows the empty layout and returns before any adapter is
                        // built. An existing adapter is rebuilt on the empty list.
                        if (homeBean.list.size() == 0) {
                            //数据空
                            emptyLayout.setVisibility(View.VISIBLE);
                            // The adapter is rebuilt only if one was already set up, so a first
                            // load that returns no rows leaves the list unset.
                            if (adapter != null) {
                                adapter = new BSTHomeAdapter(activity, homeBean);
                                listView.setup(activity, homeBean.list, adapter, homeBean.totalpage + "", pageSize);
                            }
                            return;
                        }
                        if (homeBean == null || homeBean.list == null) {
                            return;
                        }
                        adapter = new BSTHomeAdapter(activity, homeBean);
                        // A new adapter replaces any earlier one, so a reload discards rows that
                        // load-more had appended.
                        listView.setup(activity, homeBean.list, adapter, homeBean.totalpage + "", pageSize);
                    } catch (Exception e) {
                        // Any failure while parsing or binding shows the empty layout rather than
                        // a stale list.
                        e.printStackTrace();
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
