/*
 * Shows a paged list of help log records for the current cadre, with a header row holding the
 * user's photo, name and department. loadRecords is the single fetch path: onCreate, a
 * pull-to-refresh, scrolling to the end and a returning form all set pageNo and reloadAdapter
 * first and then call it. The fields pullingDown, loadingMore, pageNo, totalPages and
 * reloadAdapter are shared between the refresh listener and the network callback, and they decide
 * whether a response replaces the list, appends to it or is rolled back. The "new" header button
 * first checks that poverty household data exists, then opens the record form for a result.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import com.lanvatia.nflib.api2.UserSession;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;
import com.lanvatia.poverty.ui.adapter.PovertyRecordAdapter;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮扶日志列表
 */
public class PovertyRecordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Result code handled in onActivityResult; it has the same value as the RESULT_SAVED code used
     * by PovertyRecordDetailsActivity.
     */
    private static final int RESULT_ADDED = 100010;
    private static final int REQUEST_ADD_RECORD = 10012;
    /**
     * Same value as the RESULT_EDITED code that PovertyRecordDetailsActivity sets after an edit is
     * saved, and handled here the same way as RESULT_ADDED.
     */
    private static final int RESULT_UPDATED = 100013;
    private HeaderView header;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private TextView emptyView;
    private Activity activity;
    private ConfirmDialog confirmDialog;
    /**
     * Record type passed as an extra by the caller and sent unchanged with every list request.
     */
    String infoType;
    private LoadingDialog progressDialog;
    private List<PovertyRecordInfo.ListBean> records;
    private PovertyRecordAdapter adapter;
    /**
     * pullingDown marks a user drag so that onRefresh can tell it apart from other refreshes;
     * loadingMore is true only while an appended page is in flight, and the callback clears it.
     */
    private boolean pullingDown, loadingMore;
    private int pageNo = 1, pageSize = 10, totalPages;
    /**
     * True means the next successful page 1 builds a new adapter; pull-to-refresh and load-more
     * set it false so the existing adapter is only notified.
     */
    private boolean reloadAdapter = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fuping_record);
        activity = this;
        progressDialog = new LoadingDialog(activity);
        // Must be false before the first loadRecords so that it shows the refresh spinner instead
        // of treating the call as an append.
        loadingMore = false;
        infoType = getIntent().getStringExtra("infoType");
        initViews();
        initHeader();
        // The list header must be added before the adapter is set by the first successful load,
        // and it shifts every item position by one.
        initListHeader();
        loadRecords();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view added in initListHeader, so record i sits at
                // position i + 1, for example position 3 maps to records.get(2).
                if (position != 0) {
                    PovertyRecordInfo.ListBean bean = records.get(position - 1);
                    // Overwrites the organisation and name that the callback copied from intent
                    // extras with the values stored in preferences, so the details screen shows
                    // the logged-in cadre.
                    bean.orgname = PreferenceHelper.getInstance().getString("ganbuorgname", "暂无");
                    bean.cadrename = PreferenceHelper.getInstance().getString("ganbuname", AppApplication.getUserName());
                    ToastUtil.startRecordDetails(activity, bean, bean.infotype, true);
                }
            }
        });
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        header = findViewById(R.id.header);
        listView = findViewById(R.id.lv);
        emptyView = findViewById(R.id.txt_empty);
        records = new ArrayList<>();
        ProgressLayout headerView = new ProgressLayout(activity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        // Load-more stays off until the first page loads successfully, so an empty or failed first
        // load cannot trigger paging.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
                pullingDown = true;
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Only a refresh that follows a user drag reloads page 1. The refresh that
                // loadRecords starts itself does not set pullingDown, so it sends no second
                // request.
                if (pullingDown) {
                    pullingDown = false;
                    pageNo = 1;
                    reloadAdapter = false;
                    loadRecords();
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Ending once pageNo reaches totalPages: with 3 pages, asking past page 3 only
                // shows the toast.
                if (pageNo >= totalPages) {
                    ToastUtils.show(activity, "没有更多了");
                    refreshLayout.finishLoadmore();
                } else if (!loadingMore) {
                    loadingMore = true;
                    pageNo++;
                    reloadAdapter = false;
                    loadRecords();
                }
            }
        });
    }

    private void initHeader(){
        header.setTitle("帮扶日志");
        header.setLeftIcon(R.mipmap.title_back);
        header.setTvRightText(" 新增 ");
        header.setTvRightTextcolor(activity.getResources().getColor(R.color.white));
        header.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        header.setClickListener(this);
    }

    private void loadRecords() {
        // When appending, the load-more footer already shows progress, so the full refresh header
        // is started only for page reloads.
        if (!loadingMore) {
            refreshLayout.startRefresh();
        }
        // The request sends the page number and page size as strings, for example page 2 with size
        // 10 asks for records 11 to 20.
        PovertyApi.getRecordList(AppApplication.getMobile(), pageNo + "", pageSize + "", infoType, new String[]{"record", "list"}, new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject json, String msg, int id) {
                // Closes whichever indicator was opened for this request before any result is
                // handled, including on failure.
                if (loadingMore) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefreshing();
                }

                switch (code) {
                    case -1:
                        // With rows already shown, the error only appears as a toast and the list
                        // is kept. With no rows, the message replaces the list and paging is
                        // disabled.
                        if (records.size() > 0) {
                            ToastUtils.showToast(msg);
                        } else {
                            emptyView.setText(msg);
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setEnableLoadmore(false);
                        }
                        // Undoes the increment made in onLoadMore, so the next scroll retries the
                        // same page.
                        if (loadingMore) {
                            pageNo--;
                        }
                        break;
                    case 0:
                        try {
                            // Page 1 replaces the list and any later page appends to it. The list
                            // object stays the same, so an existing adapter keeps pointing at it.
                            if (pageNo == 1) {
                                records.clear();
                            }
                            refreshLayout.setEnableLoadmore(true);
                            refreshLayout.setAutoLoadMore(true);
                            emptyView.setVisibility(View.GONE);
                            // totalpage from the response bounds paging. onLoadMore stops once
                            // pageNo reaches this value.
                            totalPages = json.getInteger("totalpage");
                            PovertyRecordInfo info = JSON.parseObject(json.toString(), PovertyRecordInfo.class);
                            String name = getIntent().getStringExtra("name");
                            String workName = getIntent().getStringExtra("workname");
                            // Every fetched record gets the name and workname extras the caller
                            // passed in, overwriting what the server sent in those fields.
                            for (int j = 0; j < info.list.size(); j++) {
                                info.list.get(j).orgname = workName;
                                info.list.get(j).cadrename = name;
                            }
                            records.addAll(info.list);
                            // Only a fresh reload (initial load or a returning form) builds a new
                            // adapter. A pull or an append just notifies the current one, unless
                            // none exists yet.
                            if (reloadAdapter) {
                                adapter = new PovertyRecordAdapter(activity, records);
                                listView.setAdapter(adapter);
                            } else {
                                if (adapter == null) {
                                    adapter = new PovertyRecordAdapter(activity, records);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                    if (loadingMore) {
                                        // After an append, scrolls one item so that new rows
                                        // appear under the load-more footer.
                                        listView.smoothScrollByOffset((1));
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (loadingMore) {
                                pageNo--;
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (records.size() > 0) {
                                ToastUtils.showToast("数据加载失败");
                            } else {
                                emptyView.setText("数据加载失败");
                                emptyView.setVisibility(View.VISIBLE);
                                refreshLayout.setEnableLoadmore(false);
                            }
                        }
                        break;
                    default:
                        if (records.size() > 0) {
                            ToastUtils.showToast(msg);
                        } else {
                            emptyView.setText(msg);
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setEnableLoadmore(false);
                        }
                        if (loadingMore) {
                            pageNo--;
                        }
                        break;
                }
                // Reset last on every path, so the next scroll or refresh is accepted.
                loadingMore = false;
            }
        });
    }

    private void checkProfileAndAdd() {
        progressDialog.show();
        // The household profile lookup decides the flow: a non-empty object opens a blank record
        // form, and an empty one asks the user to add household data first. Codes other than 0
        // only close the dialog.
        PovertyApi.getPovertyInfo(AppApplication.getMobile(), new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject json, String msg, int id) {
                progressDialog.dismiss();
                if (code == 0) {
                    if (json != null && !json.isEmpty()) {
                        // The new record is prefilled with the cadre's organisation, name and
                        // mobile. REQUEST_ADD_RECORD routes the form's result back to
                        // onActivityResult.
                        PovertyRecordInfo.ListBean bean = new PovertyRecordInfo.ListBean();
                        bean.orgname = AppApplication.getPref("ganbuorgname", "干部");
                        bean.cadrename = AppApplication.getPref("ganbuname", AppApplication.getUserName());
                        bean.helpmobile = AppApplication.getMobile();
                        ToastUtil.startRecordForm(activity, bean, REQUEST_ADD_RECORD, false);
                    } else {
                        confirmDialog = new ConfirmDialog(activity, 2);
                        confirmDialog.setConfirmButton("确认", new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                ToastUtil.startAddPovertyInfo(activity);
                            }
                        });
                        confirmDialog.setMessage("您还没有新增贫困户资料，请先添加资料");
                        confirmDialog.show();
                    }
                }
            }
        });
    }

    /**
     * 记录单头部View
     */
    private void initListHeader() {
        View headerView = View.inflate(activity, R.layout.item_fupin_record_head, null);
        ImageView headImg = headerView.findViewById(R.id.iv_leader_photo);
        TextView nameTxt = headerView.findViewById(R.id.tv_leader_name);
        TextView departmentTxt = headerView.findViewById(R.id.tv_leader_department);
        // Uses the default face image when no head image URL is stored.
        if (StringUtils.isEmpty(UserSession.getHeadImg())) {
            headImg.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(UserSession.getHeadImg(), activity, headImg);
        }
        String department = AppApplication.getPref("ganbuorgname", "干部");
        nameTxt.setText(AppApplication.getPref("ganbuname", AppApplication.getUserName()));
        departmentTxt.setText(department);
        listView.addHeaderView(headerView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                checkProfileAndAdd();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Added and updated records both reload from page 1 with a fresh adapter, so an edited row
        // never keeps old content. Other result codes leave the list as it is.
        if (requestCode == REQUEST_ADD_RECORD) {
            switch (resultCode) {
                case RESULT_ADDED:
                    reloadAdapter = true;
                    pageNo = 1;
                    loadRecords();
                    break;
                case RESULT_UPDATED:
                    reloadAdapter = true;
                    pageNo = 1;
                    loadRecords();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
