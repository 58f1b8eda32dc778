/*
 * Shows the remarks on one record, taken from the intent extra "id", in a ListView and pages in
 * more as the user scrolls. A signed-in user can post a top-level remark, reply to someone else's
 * remark, or delete their own. The shared LinkedList remarks backs RemarkAdapter: loads append
 * pages, posts prepend, deletes remove, and each change is followed by notifyDataSetChanged.
 * replyId, replyUserName and replyUserId hold the reply target; a tap on another user's item sets
 * them, a tap on the input box clears them, and sendRemark reads them. initView must run before
 * initData, which uses listView and bottomDialog.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.widget.CommentDialogFragment;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.ActionDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.ui.adapter.RemarkAdapter;
import com.lanvatia.commlib.village.model.RemarkListBean;

import java.util.LinkedList;

public class RemarkListPovertyRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the record whose remarks are shown and posted to; read from the intent in initData.
     */
    private String recordId;

    private RemarkAdapter adapter;

    private TextView editContent, replyButton;

    private CommentDialogFragment bottomDialog;

    /**
     * Reply target. An empty or null replyId makes sendRemark post a top-level remark.
     */
    private String replyId, replyUserName, replyUserId;

    private ListView listView;

    /**
     * Backing list shared by reference with RemarkAdapter, so any change here needs
     * notifyDataSetChanged to show.
     */
    private LinkedList<RemarkListBean.Remark> remarks = new LinkedList<>();

    /**
     * Set before a scroll-triggered page request and cleared in its callback, so that only one
     * page request runs at a time.
     */
    private boolean isLoading = false;

    /**
     * Paging cursor sent to getRemarkList. After each load it takes the server's lastid; the
     * values "0" and "-1" stop further scroll paging.
     */
    private String lastId = "0";

    //打开评论区
    protected void showBottomDialog() {
        FragmentManager manager = this.getSupportFragmentManager();

        bottomDialog.show(manager, "fragment_bottom_dialog");

    }

    /**
     * 提交评论
     */
    private void sendRemark(final String content, String pid, String remarkUserName) {
        // A non-empty pid makes this a reply, sent with type "2" and the parent id. Otherwise it
        // is a top-level remark with type "1" and an empty pid.
        if (pid != null && !pid.equals("")) {
            // Copied into a final local so the anonymous callback can read it after the fields
            // have been reassigned.
            final String remarkUserId = replyUserId;
            showLoading();
            PovertyApi.addRemark(content, "2", recordId, pid, new NetCallback() {
                @Override
                public void onResponse(int resultCode, JSONObject jsonObject, String errorMessage, int requestId) {
                    dismissLoadingDialog();
                    if (resultCode == 0) {
                        try {
                            // A missing "remark" object throws here and is caught below, so the
                            // list is left unchanged. The id is turned into a string by
                            // concatenation.
                            String id = jsonObject.getJSONObject("remark").get("id") + "";

                            RemarkListBean.Remark remark = new RemarkListBean.Remark();

                            // Local timestamp in seconds, so the new item can be shown before the
                            // list is reloaded.
                            remark.addtime = System.currentTimeMillis() / 1000;

                            remark.content = content;

                            remark.id = id;

                            remark.usernick = UserSession.getNickname();

                            remark.useravatar = UserSession.getHeadImg();

                            remark.userid = UserSession.getUserId();

                            RemarkListBean.UserB userB = new RemarkListBean.UserB();

                            userB.usernick = remarkUserName;

                            // The target user id is the one taken when the reply was sent.
                            userB.userid = remarkUserId;

                            remark.userB = userB;

                            // Prepended so the new remark appears at the top without a refetch.
                            remarks.addFirst(remark);

                            adapter.notifyDataSetChanged();

                            editContent.setText("");

                            // Restores the default hint in place of any "回复 name:" reply hint.
                            editContent.setHint("请输入评论");

                            hideKeyboard();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils2.show(errorMessage);
                    }
                }
            });

        } else {
            showLoading();
            PovertyApi.addRemark(content, "1", recordId, "", new NetCallback() {
                @Override
                public void onResponse(int resultCode, JSONObject jsonObject, String errorMessage, int requestId) {
                    dismissLoadingDialog();
                    if (resultCode == 0) {
                        try {
                            String id = jsonObject.getJSONObject("remark").get("id") + "";

                            RemarkListBean.Remark remark = new RemarkListBean.Remark();

                            remark.addtime = System.currentTimeMillis() / 1000;

                            remark.content = content;

                            remark.id = id;

                            remark.usernick = UserSession.getNickname();

                            remark.useravatar = UserSession.getHeadImg();

                            remark.userid = UserSession.getUserId();

                            remarks.addFirst(remark);

                            adapter.notifyDataSetChanged();

                            editContent.setText("");

                            editContent.setHint("请输入评论");

                            hideKeyboard();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils2.show(errorMessage);
                    }
                }
            });

        }
    }

    /**
     * Requests the page after lastId. On success it appends that page and advances lastId; a null
     * bean resets lastId to "0", which stops scroll paging. It is used for both the first load and
     * later pages.
     */
    private void loadRemarks() {
        // The scroll guard is released when the request returns.
        PovertyApi.getRemarkList(recordId, lastId, new NetTypedCallback<RemarkListBean>() {
            @Override
            public void onResult(int resultCode, RemarkListBean remarkListBean, String errorMessage, int id) {
                dismissLoadingDialog();
                // Released on every outcome, including errors, so scrolling can retry.
                isLoading = false;
                if (resultCode == 0) {
                    try{
                        if (remarkListBean != null) {
                            lastId = remarkListBean.lastid;
                            remarks.addAll(remarkListBean.list);
                        } else {
                            lastId = "0";
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    // Set only after a successful load, so the empty layout does not appear while
                    // the first request is still pending.
                    listView.setEmptyView(findViewById(R.id.empty_layout));
                } else {
                    ToastUtils2.show(errorMessage);
                }
            }
        });
    }

    private void loadDictionary() {
        // Fetches the "pengyouquan_send" dictionary and passes its entries to the comment dialog
        // as tags. A failed call or an empty result leaves the tags untouched.
        NflibApi.getDictionary("pengyouquan_send", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int resultCode, ZiDian ziDian, String errorMessage, int id) {
                if (resultCode == 0 && ziDian != null && ziDian.result.size() > 0) {
                    bottomDialog.setTags(ziDian.result);
                }

            }
        });

    }

    private void initView() {
        initHead(R.id.headview, "评论列表");

        editContent = findViewById(R.id.edit_content);

        editContent.setOnClickListener(this);

        replyButton = findViewById(R.id.btn_reply);

        replyButton.setOnClickListener(this);

        bottomDialog = new CommentDialogFragment();

        // Dialog submissions go through the same sendRemark path as the reply button. Because
        // onClick clears the reply target before showing the dialog, these are posted as top-level
        // remarks unless an item is tapped in between.
        bottomDialog.setCommentListener(new CommentDialogFragment.CommentListener() {
            @Override
            public void onCommentSubmit(String content) {
                sendRemark(content, replyId, replyUserName);
            }
        });

        listView = findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The position indexes remarks directly, because the adapter is built on that same
                // list and no header rows are added.
                final RemarkListBean.Remark remark = remarks.get(position);

                // Rows without an id or a user id are ignored.
                if (remark != null && !StringUtils.isEmpty(remark.id) && !StringUtils.isEmpty(remark.userid)) {

                    replyId = remark.id;

                    replyUserName = remark.usernick;

                    replyUserId = remark.userid;

                    // Tapping your own remark offers deletion. Tapping anyone else's makes it the
                    // reply target and changes the hint. In both cases the reply fields have
                    // already been set above.
                    if (UserSession.getUserId().equals(replyUserId)) {
                        final ActionDialog dialog = new ActionDialog(mContext, true, false, true);

                        dialog.setContent(remark.content);

                        dialog.setConfirmListener(new ActionDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                                // Deletion is sent only while a user is signed in.
                                if(!StringUtils.isEmpty(UserSession.getUserId())){
                                    PovertyApi.deleteRemark(remark.id, new NetCallback() {
                                        @Override
                                        public void onResponse(int resultCode, JSONObject jsonObject, String errorMessage, int id) {
                                            if(resultCode==0){
                                                ToastUtils2.show("删除成功");
                                            }else{
                                                ToastUtils2.show(errorMessage);
                                            }
                                            // The dialog closes whatever the result, but the row
                                            // is removed only when the server reports success.
                                            dialog.dismiss();
                                            if(resultCode==0){
                                                try{
                                                    remarks.remove(remark);
                                                    adapter.notifyDataSetChanged();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                    });
                                }
                            }
                        });
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(true);
                    } else {
                        editContent.setHint("回复" + replyUserName+":");
                    }

                }
            }
        });
    }

    private void initData() {

        recordId = getIntent().getStringExtra("id");

        final LinearLayout replyLayout = findViewById(R.id.ll_reply);

        adapter = new RemarkAdapter(this,remarks);

        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is loaded when scrolling stops near the end. For example, with getCount
                // 20 and last visible position 18, 18 >= 20 - 2 triggers a load.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (isLoading) {
                        return;
                    }
                    if (listView.getLastVisiblePosition() >= listView.getCount() - 2) {
                        // "0" and "-1" mean no more pages, so nothing is requested.
                        if ("0".equals(lastId) || "-1".equals(lastId)) {

                        } else {
                            isLoading = true;
                            loadRemarks();
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Only the first load shows the loading dialog. The callback dismisses it on every load,
        // which does nothing when no dialog is showing.
        showLoading();

        loadRemarks();

        // The reply bar is visible only to signed-in users.
        if(!StringUtils.isEmpty(UserSession.getUserId())){
            replyLayout.setVisibility(View.VISIBLE);
        }else{
            replyLayout.setVisibility(View.GONE);
        }

        loadDictionary();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remark_list);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Blank or whitespace-only text is not sent. Text that passes is sent untrimmed, with the
        // current reply target.
        if (v.getId() == R.id.btn_reply) {
            String content = editContent.getText().toString();

            if(!StringUtils.isEmpty(content.trim())){
                sendRemark(content, replyId, replyUserName);
            }

        } else if (v.getId() == R.id.edit_content) {

            // Clears the dialog arguments and the reply target, so the dialog opens for a new
            // top-level remark.
            bottomDialog.setArguments(null);

            replyId = "";

            replyUserName = "";

            replyUserId = "";

            showBottomDialog();
        }
    }
}
