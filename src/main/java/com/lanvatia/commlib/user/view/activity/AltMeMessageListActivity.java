/*
 * Lists the @-mention messages for the current user, fetched page by page through
 * ResumeApi.getMessageList. The page counter is shared by the refresh and load-more listeners and
 * by the response callback. Refresh sets it to 1 and load-more increments it. The callback reads
 * it to choose whether to close the refresh header or the load-more footer, and whether to replace
 * the messages or append to them. The adapter is created on the first response, and later
 * responses only notify it.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.common.view.adapter.AltMeMessageAdapter;
import com.lanvatia.wubacountry.yicun.model.MessageCenterDetailInfo;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AltMeMessageListActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private NFRcyclerView recyclerView;

    private AltMeMessageAdapter adapter;
    /**
     * Backing list for the adapter; it is cleared and appended to in place, so the adapter always
     * sees the same list object.
     */
    private List<MessageCenterDetailInfo.ListBean> messages = new ArrayList<>();
    /**
     * Page number of the current request, starting at 1; pageSize is sent to the server as a
     * string.
     */
    private int page = 1;
    private String pageSize = "20";

    /**
     * Read from the "butype" intent extra; the values "gf" and "atme" turn on dropping entries
     * that have no infoid.
     */
    private String busType;

    private void initData() {
        mDialog.show();
        loadMessages();
    }

    private void initView() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("@我的");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.txt_header_left) {
                    finish();
                }
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        Intent intent = getIntent();
        busType = intent.getStringExtra("butype");


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadMessages();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadMessages();
            }
        });
    }

    private void loadMessages() {
        ResumeApi.getMessageList(0, busType, UserSession.getUserId(), page + "", pageSize, new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject response, String msg, int id) {
                mDialog.dismiss();
                // A response for page 1 ends a refresh, and a response for any other page ends a
                // load-more.
                if (page == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (code == 0) {
                    // Page 1 replaces the list, and later pages append to it.
                    if (page == 1) {
                        messages.clear();
                    }
                    MessageCenterDetailInfo userRemindInfo = response.toJavaObject
                            (MessageCenterDetailInfo.class);
                    List<MessageCenterDetailInfo.ListBean> list = userRemindInfo.list;
                    // A missing or empty list leaves messages unchanged, so an empty first page
                    // shows an empty list.
                    if (null == list || list.size() == 0) {
                    } else {
                        if ("gf".equals(busType) || "atme".equals(busType)) {
                            for (MessageCenterDetailInfo.ListBean bean : userRemindInfo.list) {
                                if (!StringUtils.isEmpty(bean.infoid)) {
                                    messages.add(bean);
                                }
                            }
                        } else {
                            messages.addAll(userRemindInfo.list);
                        }

                    }

                    // No-more is set only when more than 5 messages are held and the last page was
                    // reached. With 45 messages on page 3 of totalpage 3 the footer stops, but a
                    // single page of 4 messages never sets no-more.
                    if (messages.size() > 5) {
                        if (page >= userRemindInfo.totalpage) {
                            recyclerView.setNoMore(true);
                        }
                    }

                } else {
                    ToastUtils2.showToast(msg);
                    // On failure the load-more increment is undone so the next load asks for the
                    // same page again; page 1 stays at 1.
                    if (page > 1) {
                        page--;
                    }
                }

                // The adapter is built on the first response, whether it succeeded or not, so the
                // list has no adapter until then.
                if (null == adapter) {
                    adapter = new AltMeMessageAdapter(mContext, messages);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_friend_message_list);

        // The dialog must exist before initData shows it.
        mDialog = new LoadingDialog(mContext);

        initView();
        initData();
    }
}
