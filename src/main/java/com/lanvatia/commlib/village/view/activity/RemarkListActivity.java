/*
 * Shows the remarks attached to the intent's target id and pages more in from the server as the
 * list is scrolled. It also lets a signed-in user post a plain remark, reply to someone else's
 * remark, or delete their own. Paging state lives in lastId and the loading flag, which
 * loadRemarks and the scroll listener share. The reply target (replyMentionId, replyUserNick,
 * replyUserId) is set by intent extras or item taps, cleared by tapping the input, and read by
 * sendComment to choose the endpoint. Successful posts and deletes are mirrored into the local
 * list and announced with a CommentEvent.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.model.eventbean.CommentEvent;
import com.lanvatia.commlib.remark.view.adapter.RemarkListAdapter;
import com.lanvatia.commlib.village.model.RemarkListBean;
import com.lanvatia.commlib.widget.CommentDialogFragment;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.GroupCodes;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.commlib.widget.CommentActionDialog;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Registered under this route path; the extras read in initData (id, themealias, userid,
 * rareacode, userNick, replyMentionid, replyUserId) are what callers pass when opening it.
 */
@Route(path = "/comm/remarklist")
public class RemarkListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list shared with the adapter: pages are appended at the end and the user's own new
     * remarks are pushed on the front, so each change must be followed by notifyDataSetChanged.
     */
    private LinkedList<RemarkListBean.Remark> remarkList = new LinkedList<>();
    private RemarkListAdapter adapter;
    private String targetId;
    /**
     * Id of the remark being replied to; null or empty makes sendComment post a plain remark
     * instead of a reply.
     */
    private String replyMentionId;
    /**
     * 被回复者姓名
     */
    private String replyUserNick;

    /**
     * User id of the author being replied to; copied into the reply entry's userB after a reply
     * succeeds.
     */
    private String replyUserId;

    private ListView listView;
    /**
     * Set by the scroll listener before a page request and cleared in the loadRemarks callback, so
     * a second idle scroll cannot start an overlapping request.
     */
    private boolean loading = false;
    /**
     * Paging cursor sent with each request and replaced by the response's lastid; the scroll
     * listener stops asking for more once it is "0" or "-1". The first load in initData goes out
     * with "0" regardless.
     */
    private String lastId = "0";
    private CommentDialogFragment replyDialog;
    private TextView editText;
    private TextView replyButton;
    /**
     * Tag entries from the dictionary request, handed on to the reply dialog.
     */
    private List<ResultBean> dictionaryItems = new ArrayList<>();

    /**
     * Requests the next 20 remarks after lastId and appends them. It clears the loading flag that
     * the scroll listener set when the request returns.
     */
    private void loadRemarks() {
        NflibApi.getRegionPage(targetId, lastId, "20", new NetTypedCallback<RemarkListBean>() {
            @Override
            public void onResult(int code, RemarkListBean object, String msg, int requestId) {
                dismissLoadingDialog();
                loading = false;
                if (code == 0) {

                    try {
                        if (null != object) {
                            lastId = object.lastid;
                            remarkList.addAll(object.list);
                        } else {
                            // A null body resets the cursor to "0", which the scroll listener
                            // treats as no more pages.
                            lastId = "0";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    // The empty layout is attached only after a successful response, so it does
                    // not appear while the first page is still loading.
                    listView.setEmptyView(findViewById(R.id.empty_layout));
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void loadDictionary() {
        // Fetches tags under the key pengyouquan_send; the callback uses replyDialog, which
        // initData creates before calling this.
        NflibApi.getAssistantInfo("pengyouquan_send", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian object, String msg, int id) {
                if (code == 0 && null != object) {
                    // A failed or empty result leaves any earlier tags in place rather than
                    // clearing them.
                    if (object.result.size() > 0) {
                        dictionaryItems.clear();
                        dictionaryItems.addAll(object.result);
                        replyDialog.setTags(dictionaryItems);
                    }
                }
            }
        });
    }

    /**
     * Chooses the endpoint by whether replyMentionId is null or empty, then inserts a locally
     * built copy of the new remark at the top instead of reloading the list. userName becomes the
     * replied-to nickname.
     */
    private void sendComment(String text, String replyMentionId, String userName) {
        showLoading();
        if (null == replyMentionId || replyMentionId.equals("")) {
            NflibApi.postRemarkWithType(text, UserSession.getUserId(), targetId, 1, themeAlias, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject response, String msg, int requestId) {
                    dismissLoadingDialog();

                    if (code == 0) {
                        try {
                            StringBuilder sb = new StringBuilder("评论成功");
                            // The toast is shown only for a nonzero recommondStatistics under
                            // remark; a zero or absent value means no success toast at all.
                            if (response.containsKey("remark") && response.getJSONObject("remark").containsKey("recommondStatistics")) {
                                int activeValue = response.getJSONObject("remark").getIntValue("recommondStatistics");
                                if (activeValue != 0)
                                    ToastUtils2.show(sb.append("，恭喜获得活跃值+" + activeValue).toString());
                            }

                            // If the response has no remark object this call throws, the catch
                            // swallows it and nothing is added to the list.
                            String remarkId = response.getJSONObject("remark").get("id") + "";
                            RemarkListBean.Remark remark = new RemarkListBean.Remark();
                            // Timestamp in seconds by integer division: 1234567 ms becomes 1234.
                            remark.addtime = System.currentTimeMillis() / 1000;
                            remark.content = text;
                            remark.id = remarkId;
                            remark.usernick = UserSession.getNickname();
                            remark.useravatar = UserSession.getHeadImg();
                            remark.userid = UserSession.getUserId();
                            remarkList.addFirst(remark);
                            adapter.notifyDataSetChanged();
                            editText.setText("");
                            editText.setHint("请输入评论");
                            hideKeyboard();

                            // This event carries the new remark, while the delete path posts an
                            // event with no remark set.
                            CommentEvent commentEvent = new CommentEvent();
                            commentEvent.remark = remark;
                            EventBusUtils.post(commentEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else {
            final String remarkUserId = replyUserId;
            NflibApi.submitMentionRemark(text, UserSession.getUserId(), targetId, replyMentionId, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject response, String msg, int requestId) {
                    dismissLoadingDialog();

                    if (code == 0) {
                        try {
                            // No activity-value toast in this branch; the reply entry additionally
                            // records the replied-to user in userB.
                            String remarkId = response.getJSONObject("remark").get("id") + "";
                            RemarkListBean.Remark remark = new RemarkListBean.Remark();
                            remark.addtime = System.currentTimeMillis() / 1000;
                            remark.content = text;
                            remark.id = remarkId;
                            remark.usernick = UserSession.getNickname();
                            remark.useravatar = UserSession.getHeadImg();
                            remark.userid = UserSession.getUserId();
                            RemarkListBean.UserB userB = new RemarkListBean.UserB();
                            userB.usernick = userName;
                            // The target user id is the one taken when the reply was sent.
                            userB.userid = remarkUserId;
                            remark.userB = userB;
                            remarkList.addFirst(remark);
                            adapter.notifyDataSetChanged();
                            editText.setText("");
                            editText.setHint("请输入评论");
                            hideKeyboard();

                            CommentEvent commentEvent = new CommentEvent();
                            commentEvent.remark = remark;
                            EventBusUtils.post(commentEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }

    /**
     * Reads the extras, wires the reply dialog, adapter and list listeners, starts the first page
     * load and decides whether the reply bar is shown. It uses editText and listView, so initView
     * must have run first.
     */
    private void initData() {
        targetId = getIntent().getStringExtra("id");
        themeAlias = getIntent().getStringExtra("themealias");
        userId=getIntent().getStringExtra("userid");
        areaCode=getIntent().getStringExtra("rareacode");
        userNick=getIntent().getStringExtra("userNick");
        // A userNick extra opens the screen already aimed at a reply: the target ids come from the
        // intent and the hint names that user.
        if (null != userNick) {
            replyMentionId = getIntent().getStringExtra("replyMentionid");
            replyUserNick = userNick;
            replyUserId = getIntent().getStringExtra("replyUserId");

            editText.setHint("回复" + replyUserNick + ":");
        }
        replyDialog = new CommentDialogFragment();
        // The target fields are read when the dialog submits, so whichever tap last set them
        // decides plain remark versus reply.
        replyDialog.setCommentListener(new CommentDialogFragment.CommentListener() {
            @Override
            public void onCommentSubmit(String text) {
                sendComment(text, replyMentionId, replyUserNick);
            }
        });
        LinearLayout ll_reply = findViewById(R.id.ll_reply);
        adapter = new RemarkListAdapter(this, remarkList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is the idle scroll state, so more is requested only once scrolling stops.
                if (scrollState == 0) {
                    if (loading) {
                        return;
                    }
                    // Fires when the last visible row is among the final two: with 20 rows,
                    // positions 18 and 19 qualify.
                    if (listView.getLastVisiblePosition() >= listView.getCount() - 2) {
                        if (!"0".equals(lastId) && !"-1".equals(lastId)) {
                            loading = true;
                            loadRemarks();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guests can neither delete nor reply, so their taps do nothing.
                if (!UserSession.isLoggedIn()) {
                    return;
                }
                // Tapping your own remark offers delete; tapping anyone else's makes them the
                // reply target.
                if (UserSession.getUserId().equals(remarkList.get(position).userid)) {
                    CommentActionDialog dialog = new CommentActionDialog(mContext, true, false, true);
                    dialog.setContent(remarkList.get(position).content);
                    dialog.setActionListener(new CommentActionDialog.ActionListener() {
                        @Override
                        public void onDelete() {
                            // Deletion needs the userid extra; without it no request is sent and
                            // the dialog stays open.
                            if (!StringUtils.isEmpty(userId)) {
                                NflibApi.deleteRemark(remarkList.get(position).id, userId, new NetCallback() {
                                    @Override
                                    public void onResponse(int code, JSONObject response, String msg, int id) {
                                        try {
                                            if (code == 0) {
                                                ToastUtils.show("删除成功");
                                                remarkList.remove(position);
                                                adapter.notifyDataSetChanged();
                                                // Posted without a remark, unlike the event sent
                                                // after a new remark.
                                                CommentEvent commentEvent=new CommentEvent();
                                                EventBusUtils.post(commentEvent);
                                            } else {
                                                ToastUtils.show("删除失败");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                } else {
                    // Setting these three fields sends the next sendComment call down the reply
                    // branch.
                    replyMentionId = remarkList.get(position).id;
                    replyUserNick = remarkList.get(position).usernick;
                    replyUserId = remarkList.get(position).userid;
                    Bundle bundle = new Bundle();
                    // The dialog gets the nickname under replyUserName; tapping the input clears
                    // these arguments again.
                    bundle.putString("replyUserName", remarkList.get(position).usernick);
                    replyDialog.setArguments(bundle);
                    showReplyDialog();
                }

            }
        });
        // First page request, made while lastId is still "0".
        showLoading();
        loadRemarks();
        // The reply bar is shown only to signed-in users, and then only by the rules below.
        if (!StringUtils.isEmpty(UserSession.getUserId())){
            boolean isthree=false;
            boolean isfuzhu=false;
            // Only mechanisms whose area code matches the session area count; isthree and isfuzhu
            // record whether any of them has group code CODES[2] or CODES[4].
            for (MechanismBean mech : UserSession.getMechanismList()) {
                if (UserSession.getAreaId().equals(mech.getAreacode())) {
                    if (GroupCodes.CODES[2].equals(mech.getGroupcode())) {
                        isthree = true;
                    }
                    if (GroupCodes.CODES[4].equals(mech.getGroupcode())){
                        isfuzhu=true;
                    }
                }
            }
            // Read with 3 as the default, so an unset preference fails the status == 1 check
            // below.
            int status = PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", 3);
            /**这两个主题需党员认证才能评论*/
            if (themeAlias.equals("jianyanxiance")||themeAlias.equals("xianfengluntan")){
                if (status==1){
                    ll_reply.setVisibility(View.VISIBLE);
                }else {
                    ll_reply.setVisibility(View.GONE);
                }
            }else {
                // The first matching rule wins. When userId is set but is not the current user,
                // the bar keeps whatever visibility the layout gave it, and the isfuzhu and
                // cunzhuangguihua rules are never reached.
                if (isthree&&themeAlias.contains("minqing")){
                    ll_reply.setVisibility(View.VISIBLE);
                }else if (!StringUtils.isEmpty(userId)){
                    if (userId.equals(UserSession.getUserId())){
                        ll_reply.setVisibility(View.VISIBLE);
                    }
                }else if (isfuzhu){
                    ll_reply.setVisibility(View.VISIBLE);
                }else if (themeAlias.contains("cunzhuangguihua")) {
                    ll_reply.setVisibility(View.VISIBLE);
                }else{
                    ll_reply.setVisibility(View.GONE);
                }
            }
        }else {
            ll_reply.setVisibility(View.GONE);
        }

        // Issued last, once replyDialog exists, because its callback passes tags to the dialog.
        loadDictionary();
    }



    /**
     * Looks up the views that initData relies on and routes taps on the input and send button to
     * onClick.
     */
    private void initView() {
        initHead(R.id.headview, "评论列表");
      editText = findViewById(R.id.edit_content);
        editText.setOnClickListener(this);
        replyButton = findViewById(R.id.btn_reply);
        replyButton.setOnClickListener(this);
        listView = findViewById(R.id.listview);
    }

    protected void showReplyDialog() {
        FragmentManager fm = getSupportFragmentManager();
        replyDialog.show(fm, "fragment_bottom_dialog");
    }

    @Override
    public void onClick(View v) {
        // Sends the typed text to whatever reply target is set; fast repeated taps are dropped,
        // and blank or whitespace-only text is ignored.
        if (v.getId() == R.id.btn_reply) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            String txt = editText.getText().toString();
            if (!StringUtils.isEmpty(txt.trim())) {
                sendComment(txt, replyMentionId, replyUserNick);
            }
        } else if (v.getId() == R.id.edit_content) {
            // Clearing the target and dialog arguments makes the dialog open for a plain remark.
            replyDialog.setArguments(null);
            replyMentionId = "";
            replyUserNick = "";
            replyUserId = "";

            showReplyDialog();
        }
    }

    /**
     * userId comes from the userid extra and gates both the delete request and one reply-bar rule;
     * themeAlias comes from themealias and is sent with plain remarks.
     */
    String userId;
    String themeAlias;
    private String areaCode;
    private String userNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remark_list);
        initView();
        initData();
    }
}
