/*
 * Lists message notifications of one category, given by the butype extra, in a pull-to-refresh
 * recycler view. It loads pages of 20 from ResumeApi.requestMessages. Refresh resets pageIndex to
 * 1 and load-more increments it. Each response appends to messageList, clearing it first for page
 * 1, and updates the adapter, which is created on the first response. The header title is chosen
 * from the category.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.account.view.adapter.MessageCenterAdapter;
import com.lanvatia.wubacountry.yicun.model.MessageCenterDetailInfo;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知
 */
public class MessageCenterListActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private NFRcyclerView recyclerView;
    private MessageCenterAdapter adapter;
    /**
     * The adapter is handed this same list, so after that it is changed in place and not replaced.
     */
    private List<MessageCenterDetailInfo.ListBean> messageList = new ArrayList<>();
    /**
     * One-based page number. It also tells the response handler whether it is finishing a refresh
     * or a load-more.
     */
    private int pageIndex = 1;
    private String pageSize = "20";
    private String buType;

    private void initData() {
        // Only the first load shows the dialog, though every response dismisses it.
        mDialog.show();
        loadMessages();
    }

    private void initView() {
        headerView = findViewById(R.id.header);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Set before any request, so the adapter created later holds this list.
        messageList = new ArrayList<>();
        buType = getIntent().getStringExtra("butype");

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadMessages();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; a failed response steps it back.
                pageIndex++;
                loadMessages();
            }
        });

        setupTitle();
    }

    private void loadMessages() {
        ResumeApi.requestMessages(0, buType, UserSession.getUserId(), pageIndex + "", pageSize, new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject resultJson, String errorMessage, int id) {
                mDialog.dismiss();
                // Ends whichever indicator this request started, chosen by page: page 1 means a
                // refresh.
                if (pageIndex == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (code == 0) {
                    // A refresh replaces the list; later pages append to it.
                    if (pageIndex == 1) messageList.clear();
                    MessageCenterDetailInfo messageCenterDetailInfo = resultJson.toJavaObject(MessageCenterDetailInfo.class);
                    List<MessageCenterDetailInfo.ListBean> list = messageCenterDetailInfo.list;
                    if (list != null && list.size() != 0) {
                        messageList.addAll(messageCenterDetailInfo.list);
                    }
                    // Load-more is switched off only once more than 5 items are shown and the last
                    // page has been reached. For example, with totalpage 3, this happens after
                    // page 3 loads. A short single page of 5 or fewer leaves it on.
                    if (messageList.size() > 5 && pageIndex >= messageCenterDetailInfo.totalpage) {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    // Steps back so the next load-more asks again for the page that failed. If
                    // page 3 fails, pageIndex returns to 2, and the next pull requests page 3
                    // again.
                    if (pageIndex > 1) pageIndex--;
                    ToastUtils2.show(errorMessage);
                }
                // The adapter is built on the first response, even a failed one, so an empty list
                // still gets an adapter. After that it is only told that the shared list changed.
                if (adapter == null) {
                    adapter = new MessageCenterAdapter(mContext, messageList);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });


    }

    private void setupTitle() {
        // Maps the category codes to titles; any other code falls back to the app name.
        switch (buType) {
            case "sys":
                headerView.setTitle("系统通知");
                break;
            case "gf":
                headerView.setTitle("58农服官方");
                break;
            case "atme":
                headerView.setTitle("@我的");
                break;
            case "remark":
                headerView.setTitle("评论点赞");
                break;
            default:
                headerView.setTitle(getResources().getString(R.string.app_name));
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_center_list);
        // The dialog must exist before initData shows it.
        mDialog = new LoadingDialog(mContext);
        initView();
        initData();
    }


}
