/*
 * Lists the user's own records of one type, page by page, with the user's photo, name and
 * department in a list header and a publish button in the title bar. The "infoType" extra chosen
 * at launch sets the title, decides which publish screen opens, and is sent with each request.
 * Pull-to-refresh resets pageNo to 1, and load-more advances it up to totalPages. loadRecords
 * fetches that page and adds its items to records, which the adapter displays. onResume reloads
 * the first page when the shared "isPut" preference flag is set, then clears the flag.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.poverty.ui.adapter.PovertyRecordAdapter;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class PovertyMyRecordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Record type from the launch Intent, used for the title, the publish target and every list
     * request.
     */
    String infoType;

    private HeaderView headerView;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private Activity activity;
    private PovertyRecordAdapter adapter;
    /**
     * Backing list shared with the adapter. It is created in initView and afterwards only cleared
     * or appended to, so the adapter keeps seeing the same list.
     */
    private List<PovertyRecordInfo.ListBean> records;
    private TextView emptyView;


    /**
     * pageNo is 1-based. totalPages comes from the last successful response and is 0 until one
     * arrives.
     */
    private int pageNo = 1, pageSize = 10, totalPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fuping_record);
        activity = this;
        mDialog = new LoadingDialog(activity);
        infoType = getIntent().getStringExtra("infoType");
        // Order matters here. initView creates records and the views, initHeader builds the
        // adapter over records, and only then does startRefresh trigger the first onRefresh and
        // loadRecords.
        initView();
        initRefresh();
        initTitle();
        initHeader();
        refreshLayout.startRefresh();
    }

    private void initHeader() {
        View header = View.inflate(activity, R.layout.item_fupin_record_head, null);
        ImageView photo = header.findViewById(R.id.iv_leader_photo);
        TextView tv_leader_name = header.findViewById(R.id.tv_leader_name);
        TextView tv_leader_department = header.findViewById(R.id.tv_leader_department);
        // Falls back to the default face image when the session has no head image URL.
        if (StringUtils.isEmpty(UserSession.getHeadImg())) {
            photo.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(UserSession.getHeadImg(), activity, photo);
        }
        // Name and department come from stored preferences, with a fixed default label and the
        // session nickname as fallbacks.
        String workname = PreferenceHelper.getInstance().getStringPref("ganbuorgname", "干部");
        tv_leader_name.setText(PreferenceHelper.getInstance().getStringPref("ganbuname", UserSession.getNickname()));
        tv_leader_department.setText(workname);
        // The header takes list position 0, so every item position is one more than its index in
        // records.
        listView.addHeaderView(header);
        adapter = new PovertyRecordAdapter(activity, records, true, false);
        listView.setAdapter(adapter);

    }

    private void initRefresh() {
        ProgressLayout header = new ProgressLayout(activity);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Advances the page tentatively. For example, with pageNo 3 and totalPages 3 the
                // new value 4 is too high, so it shows a no-more-data toast, restores 3 and stops
                // the load-more animation without sending a request.
                int temp = pageNo;
                pageNo = pageNo + 1;
                if (pageNo > totalPages) {
                    ToastUtils2.show("没有更多数据了哦");
                    pageNo = temp;
                    refreshLayout.finishLoadmore();
                } else {
                    loadRecords();
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always restarts from the first page; loadRecords clears the old items
                // once the response arrives.
                pageNo = 1;
                loadRecords();
            }
        });
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        headerView = findViewById(R.id.header);
        listView = findViewById(R.id.lv);
        emptyView = findViewById(R.id.txt_empty);
        records = new ArrayList<>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the list header
                if (i == 0) {
                    return;
                }
                // Subtracting one maps the list position to its index in records, because of the
                // header view.
                PovertyRecordInfo.ListBean recordInfo = records.get(i - 1);
                PovertyNavigator.toRecordDetail(activity, recordInfo.id, recordInfo.infotype);
            }
        });
    }

    private void publish() {
        // "workRecord" opens the work-record publish screen; any other type opens the general one
        // and passes the type along.
        if ("workRecord".equals(infoType)) {
            PovertyNavigator.toPublishWorkRecord(activity,"");
        } else {
            PovertyNavigator.toPublishRecord(activity, "", infoType);
        }
    }

    private void loadRecords() {
        // Page number and size are sent as strings together with the record type and the session
        // mobile number.
        PovertyApi.getRecordList(UserSession.getMobile(), pageNo + "", pageSize + "", infoType, new String[]{"record", "list"}, new NetCallback() {
            @Override
            public void onResponse(int msgCode, com.alibaba.fastjson.JSONObject p, String msg, int id) {

                // A first-page response replaces the list by clearing it before new items are
                // added; later pages only append.
                if (records != null && pageNo == 1) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                }
                // Ends whichever animation started the request, judged by pageNo, whether or not
                // the request succeeded.
                if (pageNo == 1) {
                    refreshLayout.finishRefreshing();
                } else refreshLayout.finishLoadmore();
                // A non-zero code leaves the list as it is, already emptied for page 1, and shows
                // no message.
                if (msgCode == 0) {
                    try {
                        emptyView.setVisibility(View.GONE);
                        totalPages = p.getInteger("totalpage");
                        PovertyRecordInfo data = com.alibaba.fastjson.JSON.parseObject(p.toString(), PovertyRecordInfo.class);
                        // Every loaded item gets its organization and cadre name from the launch
                        // Intent's "workname" and "name" extras, overwriting what the response
                        // held.
                        String name = getIntent().getStringExtra("name");
                        String workname = getIntent().getStringExtra("workname");
                        for (int i = 0; i < data.list.size(); i++) {
                            data.list.get(i).orgname = workname;
                            data.list.get(i).cadrename = name;
                        }
                        records.addAll(data.list);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        adapter.notifyDataSetChanged();
                        e.printStackTrace();
                        // If a later page fails to parse, pageNo steps back so the next load-more
                        // asks for the same page again.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        ToastUtils2.show("数据加载失败");
                    }
                }

            }
        });
    }

    private void initTitle() {
        if ("workRecord".equals(infoType))
            headerView.setTitle("工作日志");
        else if ("helpDemand".equals(infoType)) {
            headerView.setTitle("爱心需求");
        } else {
            headerView.setTitle("帮扶动态");
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTvRightText(" 发布 ");
        headerView.setTvRightTextcolor(activity.getResources().getColor(R.color.white));
        headerView.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        headerView.setOnHeaderClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read and then cleared, so setting it once causes exactly one reload of the
        // first page when this screen comes back.
        if (PreferenceHelper.getInstance().getBooleanPref("isPut", false)) {
            pageNo = 1;
            loadRecords();
            PreferenceHelper.getInstance().putBooleanPref("isPut", false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The left header icon closes the screen; the right header text runs publish.
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            publish();
        }
    }
}
