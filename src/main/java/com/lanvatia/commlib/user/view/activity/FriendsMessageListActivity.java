/*
 * Shows a paged list of comment and like messages in a pull-to-refresh RecyclerView. It fetches 20
 * items per page from ResumeApi into a list shared with the adapter. Loading the first page also
 * marks messages read on the server. Page state (page, totalPages) is changed by refresh and
 * load-more, and is rolled back when a request fails. The header's right icon clears all messages
 * on the server, then locally, after confirmation.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.friend.view.adapter.FriendMessageAdapter;
import com.lanvatia.commlib.user.model.FriendMessageList;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/***点赞评论等消息列表**/

public class FriendsMessageListActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView header;
    private NFRcyclerView recyclerView;
    /**
     * Pages are 1-based; totalPages stays -1 until the first successful response.
     */
    private int page = 1;
    private int totalPages = -1;
    /**
     * Kept as a string because the list request takes its paging values as strings.
     */
    private String pageSize = "20";
    private List<FriendMessageList.Message> messages = new ArrayList<>();
    private FriendMessageAdapter adapter;
    private String busType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_friend_message_list);
        // The loading dialog is shown only for the first load in initData, but every response
        // dismisses it.
        mDialog = new LoadingDialog(mContext);
        initView();
        initData();
    }

    private void initData() {
        mDialog.show();
        loadMessages();
    }


    private void initView() {
        header = findViewById(R.id.header);
        header.setTitle("评论点赞");
        header.setLeftIcon(R.mipmap.title_back);
        header.setRightIcon(R.mipmap.img_delect);
        header.setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.txt_header_left) {
                    finish();
                } else if (id == R.id.txt_header_right) {
                    // Confirming a clear-all calls the server first; only on code 0 are the local
                    // list and the adapter emptied, otherwise the server message is shown.
                    ConfirmDialog dialog = new ConfirmDialog(mContext, 1);
                    dialog.setTitleText("清空所有消息？");
                    dialog.setMessageText("提示:向左滑动可删除单条信息");
                    dialog.setNegativeButton("取消", new ConfirmDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            NflibApi.clearFriendMessages(new NetCallback() {
                                @Override
                                public void onResponse(int code, JSONObject jsonObject, String message, int id) {
                                    if (code == 0) {
                                        messages.clear();
                                        // The adapter is null until the first list response
                                        // arrives, so the local clear skips it before then.
                                        if (adapter != null) {
                                            adapter.clearAll();
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        ToastUtils2.show(message);
                                    }
                                }
                            });

                        }
                    });
                    dialog.show();
                }


            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new WrapContentLinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        busType = getIntent().getStringExtra("butype");
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; the response handler then clears the list before
                // adding the new items.
                page = 1;
                loadMessages();
            }

            @Override
            public void onLoadMore() {
                // While the adapter reports busy, the spinner is stopped and the page is left
                // unchanged.
                if (adapter.isBusy()) {
                    recyclerView.loadMoreComplete();
                    return;
                }
                // With totalPages 3, load-more on page 3 shows "no more"; on page 2 it moves to 3
                // and requests it.
                if (page >= totalPages) {
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                    loadMessages();
                }
            }
        });
    }


    private void loadMessages() {
        ResumeApi.getFriendMessageList(UserSession.getUserId(), page + "", pageSize, new NetTypedCallback<FriendMessageList>() {
            @Override
            public void onResult(int code, FriendMessageList friendMessageList, String message, int id) {
                mDialog.dismiss();
                // The current page decides whether the refresh or the load-more indicator is
                // stopped.
                if (page == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (code == 0) {
                    // A failure while reading the result is logged, and the list keeps whatever it
                    // held.
                    try {
                        totalPages = friendMessageList.totalpage;
                        if (page == 1) {
                            // Each first-page load also marks messages read and replaces the list,
                            // instead of appending.
                            markMessagesRead();
                            messages.clear();
                        }
                        messages.addAll(friendMessageList.list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Undoes the increment from onLoadMore: if page 3 fails, page returns to 2, so
                    // the next load-more asks for 3 again.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils2.show(message);
                }
                // The adapter is created on the first response, even a failed one, around the
                // shared messages list; later responses only notify it.
                if (adapter == null) {
                    adapter = new FriendMessageAdapter(mContext, messages);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void markMessagesRead() {
        MenuApi.updateMessageReadState(UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String info, int id) {
                if (code == 0) {
                    // Posts the integer event 10008 on the shared EventBus instance, only when the
                    // read-state update returns code 0.
                    EventBus.getInstance().post(10008);
                }
            }
        });
    }
}
