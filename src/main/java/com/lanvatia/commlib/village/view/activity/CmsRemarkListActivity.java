/*
 * Lists the comments of one article in pages of 20 with pull-to-refresh and load-more, and posts
 * new comments or replies. The shared page counter drives loadComments: refresh sets it to 1,
 * load-more increments it, and a failed load-more takes it back. Tapping a comment stores it as
 * the reply target. sendComment posts a reply while that target is set, then clears it and reloads
 * from page 1.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.adapter.CommentListAdapter;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.CmsCommentList;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CmsRemarkListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One-based page of the next request; page 1 means the list is rebuilt from scratch.
     */
    private int page = 1;
    private NFRcyclerView recyclerView;
    private EditText inputEdit;
    private TextView replyButton;
    private CommentListAdapter commentAdapter;
    private List<CmsCommentList.Comment> comments = new ArrayList<>();
    // 回复评论参数 reply args
    private String parentCommentId = "";
    private String replyUserNick = "";
    private String columnId;
    private String articleId;
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cms_remark_list);
        initView();
        initData();
    }



    private void initView() {
        initHead(R.id.headerview, "评论列表");
        inputEdit = findViewById(R.id.edit_content);
        replyButton = findViewById(R.id.btn_reply);
        replyButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before loading; loadComments lowers it again if that load
                // fails.
                page++;
                loadComments();
            }
        });
    }

    private void initData() {
        // Extras are read before the first refresh because every request sends the area, column
        // and article ids.
        areaCode = getIntent().getStringExtra("areaCode");
        columnId = getIntent().getStringExtra("columnid");
        articleId = getIntent().getStringExtra("id");
        commentAdapter = new CommentListAdapter(mContext, comments);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(new CommentListAdapter.OnCommentItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stores the tapped comment as the reply target; sendComment then posts a child
                // comment under its id.
                parentCommentId = comments.get(position).id;
                replyUserNick = comments.get(position).userNick;
                inputEdit.setHint("回复" + replyUserNick);
            }
        });
        // Triggers the list's onRefresh, so the first page loads through the same path as a
        // pull-to-refresh.
        recyclerView.refresh();
    }

    private void loadComments() {
        NflibApi.getFilteredPage(areaCode, ApiUrls.websiteCode
                , null
                , columnId
                , articleId, page + "", "20", new NetTypedCallback<CmsCommentList>() {
            @Override
            public void onResult(int code, CmsCommentList response, String msg, int requestId) {
                if (code == 0) {
                    try {
                        // Page 1 replaces the list and re-enables load-more, since an earlier load
                        // may have turned it off at the last page.
                        if (page == 1) {
                            comments.clear();
                            recyclerView.refreshComplete();
                            recyclerView.setLoadingMoreEnabled(true);
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        // With totalpage 3, loading page 3 turns load-more off, so no fourth page
                        // is requested.
                        if (page >= response.totalpage) {
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        // addAll throws on a null commentList, and the catch below then ends the
                        // update and notifies the adapter.
                        comments.addAll(response.commentList);
                        commentAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        commentAdapter.notifyDataSetChanged();
                    }
                } else if (page == 1) {
                    // On error, page 1 only ends the refresh; a failed later page ends load-more
                    // and steps the page back so the next attempt asks for the same page.
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    page--;
                }
            }
        });
    }

    private void sendComment(String comment) {
        if (StringUtils.isEmpty(comment)) {
            return;
        }
        // [comment type](1:一级评论,2:子级评论)
        String type = StringUtils.isEmpty(parentCommentId) ? "1" : "2";
        showLoading();
        CommentApi.addComment(comment, type, articleId, ApiUrls.websiteCode, columnId, parentCommentId, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int code, JSONObject response, String msg, int requestId) {
                if (code == 0) {
                    dismissLoadingDialog();
                    hideKeyboard();
                    // Clearing the reply target makes the next comment top-level again, and
                    // reloading from page 1 shows the new comment.
                    parentCommentId = "";
                    inputEdit.setHint("请输入评论");
                    inputEdit.setText("");
                    page = 1;
                    loadComments();
                } else {
                    dismissLoadingDialog();
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reply) {
            // Repeated quick taps are dropped so one comment is not posted twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            String content = inputEdit.getText().toString();
            // Whitespace-only input is ignored, but the text is sent untrimmed.
            if (StringUtils.isEmpty(content.trim())) {
                return;
            }
            sendComment(content);
        }
    }
}
