/*
 * Shows the paged sign-in records for the activity id in the launching intent, lets the organiser
 * flip each record between signed and not signed, and keeps a "signed / not signed" count in the
 * title text. onCreate picks a type string from the "type" extra, then runs initView, initAdapter
 * and initRefresh, and loads page 1. Tapping a row calls signIn, which updates the record and the
 * local signedCount only after the server accepts the change. Any accepted change sets changed,
 * and onDestroy then posts refresh events for other screens.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.activity.api.SignApi;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.wubacountry.partymember.model.SignRecord;
import com.lanvatia.commlib.partybuild.view.adapter.SignRecordAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ActivitySignListActivity extends BaseActivity implements View.OnClickListener {

    Activity activity;
    private HeaderView headView;
    private RecyclerView recyclerView;
    private NFRefreshLayout refreshLayout;
    private SignRecordAdapter adapter;
    List<SignRecord> records;
    private String activityId;
    /**
     * Pages start at 1. pageIndex steps back when a later page fails.
     */
    private int pageIndex=1;
    private int pageSize=20;
    private int totalPages=1;

    private TextView titleText;
    /**
     * Set after any accepted status change. onDestroy reads it to decide whether to post refresh
     * events.
     */
    private boolean changed=false;
    /**
     * Taken from the "signNum" extra, default -1, and then adjusted only by signIn. loadRecords
     * never changes it.
     */
    private int signedCount=-1;
    /**
     * -1 means not yet known. Only the first successful response sets it.
     */
    private int totalCount=-1;

    private String index;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        setContentView(R.layout.act_sign_list);
        String goType=getIntent().getStringExtra("type");
        // "xiehui" selects one record type. Any other value, including a missing extra, selects
        // the other. The type is sent with every getSignRecords call.
        if("xiehui".equals(goType)){
            type="zhiyuanzhezhijia";
        }else{
            type="zhutihuodong";
        }
        // initView must run first because initAdapter uses recyclerView and passes activityId to
        // the adapter.
        initView();
        initAdapter();
        initRefresh();
        loadRecords(pageIndex);
    }

    private void initAdapter() {
        records=new ArrayList<>();
        LinearLayoutManager linearLayoutManager =new WrapContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter=new SignRecordAdapter(activity,records,activityId);
        adapter.setOnItemClickListener(new SignRecordAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                final SignRecord record=records.get(position);
                // Status "0" means not signed, so a tap signs the user in at once. A signed record
                // asks for confirmation before it is reset to "0".
                if("0".equals(record.status)){
                    //未签到
                    signIn(record,position,"1");
                }else{
                    //已签到
                    ConfirmDialog dialog = new ConfirmDialog(activity, 2);
                    dialog.setTitleText("");
                    dialog.setMessageText("要将该用户改成未签到状态吗？");
                    dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            signIn(record,position,"0");
                        }
                    });
                    dialog.setNegativeButton("取消", new ConfirmDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout=findViewById(R.id.refresh_layout);
        //拿到控件
        ProgressLayout header = new ProgressLayout(activity);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            //监听下拉刷新
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                pageIndex=1;
                loadRecords(pageIndex);
            }

            @Override
            //监听加载更多
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Ends the load-more animation at once, then tries the next page. For example,
                // with totalPages 2 and pageIndex 2, the index becomes 3, which is greater than 2,
                // so a toast is shown and the index goes back to 2.
                int lastPage=pageIndex;
                refreshLayout.finishLoadmore();
                pageIndex++;
                if(pageIndex>totalPages){
                    ToastUtils.show("没有更多数据了哦");
                    pageIndex=lastPage;
                    return;
                }
                loadRecords(pageIndex);
            }
        });
    }

    private void updateSignCount(){
       int signed = signedCount;
       // Derives the unsigned count. For example, total 30 and signed 12 gives "已有12人签到,18人未签到".
       int unsigned = totalCount - signed;
       titleText.setText("已有"+signed+"人签到,"+unsigned+"人未签到");
    }

    private void signIn(final SignRecord record,final int position,final String status){
        showLoading();
        // The record and count stay unchanged until the call succeeds, so a failed update changes
        // nothing and shows the server's message.
        SignApi.updateSignStatus(record.id, status, new NetCallback() {
            @Override
            public void onResponse(int statuscode, JSONObject jsonObject, String desc, int id) {
                dismissLoadingDialog();
                if(statuscode==0){
                    if("1".equals(status)){
                        record.status="1";
                        signedCount++;
                    }else{
                        record.status="0";
                        signedCount--;
                    }
                    changed=true;
                    // Only the toggled row is redrawn, and the title is recomputed from the
                    // adjusted signedCount.
                    adapter.notifyItemChanged(position);
                    updateSignCount();
                }else{
                    ToastUtils.show(desc);
                }
            }
        });
    }

    private void initView() {
        activityId=getIntent().getStringExtra("id");
        index=getIntent().getStringExtra("index");
        signedCount=getIntent().getIntExtra("signNum",-1);
        headView = findViewById(R.id.head_view);
        headView.setTitle("签到表");
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setClickListener(this);
        recyclerView=findViewById(R.id.rv_list);
        refreshLayout=findViewById(R.id.refresh_layout);
        titleText=findViewById(R.id.tv_title);
    }

    /**
     * 加载签到记录
     * @param pageNo
     */
    public void loadRecords(int pageNo){
        showLoading();
        // The second argument is always empty, and page number and size are sent as strings.
        SignApi.getSignRecords(activityId,"",String.valueOf(pageNo),String.valueOf(pageSize), type,new NetCallback() {
            @Override
            public void onResponse(int statuscode, JSONObject jsonObject, String desc, int id) {
                dismissLoadingDialog();
                // Called on every reply, load-more pages included, so the pull header never stays
                // open.
                refreshLayout.finishRefreshing();
                if(statuscode==0){
                    totalPages=jsonObject.getIntValue("totalpage");
                    if(totalCount==-1){
                        totalCount=jsonObject.getIntValue("total");
                    }
                    // Once the last page is reached, load-more is switched off, and nothing shown
                    // here switches it back on.
                    if(pageNo>=totalPages){
                        refreshLayout.setEnableLoadmore(false);
                    }
                    // Page 1 replaces the rows, and later pages append to them.
                    if(pageNo==1){
                        records.clear();
                    }
                    List<SignRecord> sign=JSON.parseArray(jsonObject.getString("list"),SignRecord.class);
                    records.addAll(sign);
                    adapter.notifyDataSetChanged();
                    updateSignCount();
                }else{
                    // Steps back so the next load-more asks for the same page again. For example,
                    // if page 3 fails, pageIndex becomes 2.
                    if(pageNo>1){
                        pageIndex=pageNo-1;
                    }
                    ToastUtils.show(desc);
                }
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Events are posted only when a status actually changed, so closing without edits triggers
        // no refresh elsewhere.
        if(changed){
            EventBus.getInstance().post(10027);
            EventBusUtils.post(new RefreshEvent());
        }
    }
}
