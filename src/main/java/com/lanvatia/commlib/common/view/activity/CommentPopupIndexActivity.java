/*
 * Collects and sends a comment or a reply on a circle post, then publishes the new comment locally
 * so other screens can insert it. The post being commented on arrives as a sticky FriendListBean
 * through getCommentInfo, and the rest comes from the Intent extras read in init(). The order in
 * onCreate matters: register for events, then inflate the layout, then init(), then initHeader(),
 * then loadTags(). A typed draft is cached per post id and restored on the next open. Sending goes
 * to one of four API calls, chosen by themeAlias and by whether mentionId is set. Each success
 * handler builds a CommentListBean, posts it on the event bus, clears the draft and closes the
 * screen.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.friend.view.adapter.CommentTagAdapter;
import com.lanvatia.nflib.api2.CacheUtils;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.PrefKeys;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论框
 */

public class CommentPopupIndexActivity extends BaseActivity implements View.OnClickListener {


    private HeaderView header;
    private TipsEditText contentEdit;
    /**
     * Starts as an empty bean so that circleInfo.id can be read before any sticky event arrives;
     * getCommentInfo replaces it.
     */
    private FriendListBean circleInfo = new FriendListBean();
    private TagFlowLayout tagLayout;
    /**
     * The adapter keeps this same list instance, so loadTags refills it in place instead of
     * assigning a new list.
     */
    private List<ResultBean> tagList = new ArrayList<>();
    CommentTagAdapter tagAdapter;
    private String mentionId;//评论的评论
    /**
     * Read from the "position" extra with a default of 0. It is copied into every CommentListBean
     * that is posted, so whoever receives the event can find the post in its own list.
     */
    private int dataPosition;//被评论的处在数据源中的位置
    private String articleId;
    /**
     * Read from the "commentposition" extra with a default of -1. It is only used as an index into
     * circleInfo.commentList, when building a reply and when setting the reply hint.
     */
    private int commentPosition;//被回复的评论在commentList中的位置
    private String themeAlias;//主题字段

    /**
     * Stores the typed text in the cache, keyed by the post id. Nothing is written when the text
     * is empty or the post has no id, so an earlier draft is kept in those cases.
     */
    private void saveDraft() {
        if (!StringUtils.isEmpty(contentEdit.getContent())&&!StringUtils.isEmpty(circleInfo.id)) {
            CacheUtils.put(contentEdit.getContent(), PrefKeys.friendCommentCacheKey(circleInfo.id), -1);
        }
    }

    /**
     * Reads every Intent extra first, because initHeader and the send methods depend on mentionId,
     * themeAlias and the positions set here.
     */
    private void init() {
        dataPosition = getIntent().getIntExtra("position", 0);
        themeAlias = getIntent().getStringExtra("themealias");
        mentionId = getIntent().getStringExtra("mentionid");
        articleId = getIntent().getStringExtra("articleId");
        commentPosition = getIntent().getIntExtra("commentposition", -1);
        contentEdit = findViewById(R.id.tet_content);
        //查询草稿
        String str = CacheUtils.get(PrefKeys.friendCommentCacheKey(circleInfo.id));
        if (!StringUtils.isEmpty(str)) {
            contentEdit.setText(str);
        }
        tagLayout = findViewById(R.id.tfl_grid);
        tagAdapter = new CommentTagAdapter(tagList, this);
        tagLayout.setAdapter(tagAdapter);
        // Tapping a tag appends its name to the current text. For example, "Nice" followed by a
        // tag "Great" gives "NiceGreat". Tags with an empty name are ignored.
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ResultBean tvbean = tagList.get(position);
                //数据处理
                if (!StringUtils.isEmpty(tvbean.name)) {
                    String str = contentEdit.getContent();
                    if (!StringUtils.isEmpty(str)) {
                        str = str + tvbean.name;
                    } else {
                        str = tvbean.name;
                    }
                    contentEdit.setText(str);
                }
                // Returns false for every tag, including the ones that are skipped.
                return false;
            }
        });
    }


    /**
     * Overwrites the draft with an empty string after a successful send. Like saveDraft, it does
     * nothing when the box is empty or the post has no id.
     */
    private void clearDraft() {
        if (!StringUtils.isEmpty(contentEdit.getContent())&&!StringUtils.isEmpty(circleInfo.id)) {
            CacheUtils.put("", PrefKeys.friendCommentCacheKey(circleInfo.id), -1);
        }
    }

    /**
     * A non-empty "articleId" extra takes priority over the post id, so top-level comments can
     * target an article. Replies always use circleInfo.id.
     */
    private String getTargetId() {
        if (!TextUtils.isEmpty(articleId)) {
            return articleId;
        }
        return circleInfo.id;
    }

    /**
     * Fetches the quick-reply tags for the "pengyouquan_send" key. The list is replaced only when
     * the code is 0 and the result has at least one entry; otherwise the earlier tags stay as they
     * are, and start out empty.
     */
    private void loadTags() {
        NflibApi.getAssistantInfo("pengyouquan_send", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian data, String msg, int id) {
                if (code==0&&data!=null)
                    if (data.result.size()>0){
                        tagList.clear();
                        tagList.addAll(data.result);
                        // Uses notifyDataChanged, the TagFlowLayout adapter's own refresh call, so
                        // the flow layout redraws with the new tags.
                        tagAdapter.notifyDataChanged();
                    }
            }
        });
    }

    /**
     * A non-empty "title" extra wins. Otherwise the title is "评论" when mentionId is empty and "回复"
     * when it is set, so this method must run after init().
     */
    private void initHeader() {
        header = findViewById(R.id.head);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            header.setTitle(getIntent().getStringExtra("title"));
        } else if (StringUtils.isEmpty(mentionId)) {
            header.setTitle("评论");
        } else {
            header.setTitle("回复");
        }
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(this);
        // The right-hand "发布" text is the send button that onClick handles as txt_header_right.
        header.setRightSecondText("发布");
    }

    /**
     * 获取所要评论的圈子信息
     */
    @Subscribe(sticky = true)
    public void getCommentInfo(FriendListBean data) {
        if (data != null) {
            circleInfo = data;
        } else {
            circleInfo = new FriendListBean();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saves the draft when the back key is used, the same way the header back button does.
        saveDraft();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Header back button: keep the draft, report RESULT_CANCELED to the caller, then close.
        if (id == R.id.txt_header_left) {
            saveDraft();
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.txt_header_right) {//发布
            // Checks run in this order: logged in, then non-blank content, then the fast-click
            // throttle. A rejected attempt shows the login screen or a toast without using up the
            // throttle.
            if (!UserSession.isLoggedIn()) {
                AppRouter.openLogin();
                return;
            }
            String content = contentEdit.getContent();
            if (StringUtils.isEmpty(content.trim())) {
                ToastUtils.show(mContext.getResources().getString(R.string.put_comment_empty));
                return;
            }

            if (ClickUtils.isFastClick())
                return;
            if (circleInfo != null) {
                // The "poverty" theme sends through addRecordRemark; every other theme, including
                // a null themeAlias, goes through sendNormalComment.
                if ("poverty".equals(themeAlias)) {
                    sendPovertyComment(content);
                } else {
                    sendNormalComment(content);
                }
            }
            // The keyboard is hidden as soon as the request has been started, without waiting for
            // the response.
            hideKeyboard();
        }
    }

    /**
     * Sends a reply when mentionId is non-empty and a top-level comment otherwise. The loading
     * dialog shown here is dismissed first in each response handler.
     */
    protected void sendNormalComment(final String content) {
        showLoading();
        if (mentionId != null && !mentionId.equals("")) {
            // Replies send the post id and the id of the comment being answered.
            NflibApi.replyCircleRemark(content, UserSession.getUserId(), circleInfo.id, mentionId, new NetCallback() {
                @Override
                public void onResponse(int code, com.alibaba.fastjson.JSONObject data, String msg, int requestId) {
                    dismissLoadingDialog();
                    if (code == 0) {
                        if (null != data && !data.isEmpty()) {
                            try {
                                // The server id comes from the returned "remark" object. If
                                // anything fails while building the event, the catch below skips
                                // posting it, but the draft is still cleared and the screen still
                                // closes.
                                String id = data.getJSONObject("remark").get("id") + "";
                                FriendListBean.CommentListBean comment = new FriendListBean.CommentListBean();
                                comment.dataPositon = dataPosition;
                                comment.content = content;
                                comment.userAvatar = UserSession.getHeadImg();
                                comment.circleid = circleInfo.id;
                                // Unix seconds as a string. For example, 1700000000123 ms becomes
                                // "1700000000".
                                comment.timestamp = System.currentTimeMillis() / 1000 + "";
                                comment.userId = UserSession.getUserId();
                                // For these two theme aliases, the "verifyname" preference is
                                // shown as the nickname when it is non-empty; otherwise the
                                // session nickname is used.
                                if (themeAlias.equals("xianfengluntan") || themeAlias.equals("jianyanxiance")) {
                                    if (StringUtils.isEmpty(PreferenceHelper.getInstance().getStringPref("verifyname", ""))) {
                                        comment.userNick = UserSession.getNickname();
                                    } else {
                                        comment.userNick = PreferenceHelper.getInstance().getStringPref("verifyname", "");
                                    }
                                } else {
                                    comment.userNick = UserSession.getNickname();
                                }

                                comment.id = id;
                                comment.userB = new FriendListBean.CommentListBean.UserBBean();
                                // Fills the reply target from the comment at commentPosition, so
                                // that value has to be a valid index into circleInfo.commentList.
                                comment.userB.userId = circleInfo.commentList.get(commentPosition).userId + "";
                                comment.userB.userAvatar = circleInfo.commentList.get(commentPosition).userAvatar + "";
                                comment.userB.username = circleInfo.commentList.get(commentPosition).username + "";
                                comment.userB.userNick = circleInfo.commentList.get(commentPosition).userNick + "";
                                EventBusUtils.post(comment);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            clearDraft();
                            finish();
                        } else {
                            ToastUtils.show(msg);
                        }
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else {
            // Top-level comment on getTargetId(), sent with type 1 and the theme alias.
            NflibApi.postRemarkWithType(content, UserSession.getUserId(), getTargetId(), 1,themeAlias, new NetCallback() {
                @Override
                public void onResponse(int code, com.alibaba.fastjson.JSONObject data, String msg, int requestId) {
                    dismissLoadingDialog();
                    if (code == 0) {
                        if (null != data && !data.isEmpty()) {
                            try {
                                // The "评论成功" toast is shown only when recommondStatistics is
                                // non-zero. For example, 5 shows "评论成功，恭喜获得活跃值+5". When it is
                                // zero, a success shows no toast at all.
                                StringBuilder sb = new StringBuilder("评论成功");
                                if (data.containsKey("remark")) {
                                    if (data.getJSONObject("remark").containsKey("recommondStatistics")) {
                                        int act = data.getJSONObject("remark").getIntValue("recommondStatistics");
                                        if (act != 0) {
                                            sb.append("，恭喜获得活跃值+" + act);
                                            ToastUtils.show(sb.toString());
                                        }
                                    }
                                }
                                String id = data.getJSONObject("remark").get("id") + "";
                                FriendListBean.CommentListBean comment = new FriendListBean.CommentListBean();
                                comment.dataPositon = dataPosition;
                                comment.circleid = circleInfo.id;
                                comment.content = content;
                                comment.userAvatar = UserSession.getHeadImg();
                                comment.timestamp = System.currentTimeMillis() / 1000 + "";
                                comment.userId = UserSession.getUserId();
                                if (themeAlias.equals("xianfengluntan") || themeAlias.equals("jianyanxiance")) {
                                    if (StringUtils.isEmpty(PreferenceHelper.getInstance().getStringPref("verifyname", ""))) {
                                        comment.userNick = UserSession.getNickname();
                                    } else {
                                        comment.userNick = PreferenceHelper.getInstance().getStringPref("verifyname", "");
                                    }
                                } else {
                                    comment.userNick = UserSession.getNickname();
                                }
                                comment.id = id;
                                // The posted comment has no userB, which is how a top-level
                                // comment differs from a reply.
                                EventBusUtils.post(comment);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            clearDraft();
                            finish();
                        } else {
                            ToastUtils.show(msg);
                        }
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }

    /**
     * 脱贫评论
     */
    protected void sendPovertyComment(final String content) {
        showLoading();
        if (mentionId != null && !mentionId.equals("")) {
            // Poverty-theme reply: addRecordRemark with "2", the post id and the id of the comment
            // being answered. Everything after the request is built the same way as in the normal
            // reply handler.
            NflibApi.addRecordRemark(content, "2", circleInfo.id, mentionId, new NetCallback() {
                @Override
                public void onResponse(int code, com.alibaba.fastjson.JSONObject data, String msg, int requestId) {
                    dismissLoadingDialog();
                    if (code == 0) {
                        if (null != data && !data.isEmpty()) {
                            try {
                                String id = data.getJSONObject("remark").get("id") + "";
                                FriendListBean.CommentListBean comment = new FriendListBean.CommentListBean();
                                comment.dataPositon = dataPosition;
                                comment.content = content;
                                comment.userAvatar = UserSession.getHeadImg();
                                comment.circleid = circleInfo.id;
                                comment.timestamp = System.currentTimeMillis() / 1000 + "";
                                comment.userId = UserSession.getUserId();
                                if (themeAlias.equals("xianfengluntan") || themeAlias.equals("jianyanxiance")) {
                                    if (StringUtils.isEmpty(PreferenceHelper.getInstance().getStringPref("verifyname", ""))) {
                                        comment.userNick = UserSession.getNickname();
                                    } else {
                                        comment.userNick = PreferenceHelper.getInstance().getStringPref("verifyname", "");
                                    }
                                } else {
                                    comment.userNick = UserSession.getNickname();
                                }

                                comment.id = id;
                                comment.userB = new FriendListBean.CommentListBean.UserBBean();
                                comment.userB.userId = circleInfo.commentList.get(commentPosition).userId + "";
                                comment.userB.userAvatar = circleInfo.commentList.get(commentPosition).userAvatar + "";
                                comment.userB.username = circleInfo.commentList.get(commentPosition).username + "";
                                comment.userB.userNick = circleInfo.commentList.get(commentPosition).userNick + "";
                                EventBusUtils.post(comment);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            clearDraft();
                            finish();
                        } else {
                            ToastUtils.show(msg);
                        }
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else {
            // Poverty-theme top-level comment: addRecordRemark with "1", getTargetId() and an
            // empty mention id.
            NflibApi.addRecordRemark(content, "1", getTargetId(), "", new NetCallback() {
                @Override
                public void onResponse(int code, com.alibaba.fastjson.JSONObject data, String msg, int requestId) {
                    dismissLoadingDialog();
                    if (code == 0) {
                        if (null != data && !data.isEmpty()) {
                            try {
                                StringBuilder sb = new StringBuilder("评论成功");
                                if (data.containsKey("remark")) {
                                    if (data.getJSONObject("remark").containsKey("recommondStatistics")) {
                                        int act = data.getJSONObject("remark").getIntValue("recommondStatistics");
                                        if (act != 0) {
                                            sb.append("，恭喜获得活跃值+" + act);
                                            ToastUtils.show(sb.toString());
                                        }
                                    }
                                }
                                String id = data.getJSONObject("remark").get("id") + "";
                                FriendListBean.CommentListBean comment = new FriendListBean.CommentListBean();
                                comment.dataPositon = dataPosition;
                                comment.circleid = circleInfo.id;
                                comment.content = content;
                                comment.userAvatar = UserSession.getHeadImg();
                                comment.timestamp = System.currentTimeMillis() / 1000 + "";
                                comment.userId = UserSession.getUserId();
                                if (themeAlias.equals("xianfengluntan") || themeAlias.equals("jianyanxiance")) {
                                    if (StringUtils.isEmpty(PreferenceHelper.getInstance().getStringPref("verifyname", ""))) {
                                        comment.userNick = UserSession.getNickname();
                                    } else {
                                        comment.userNick = PreferenceHelper.getInstance().getStringPref("verifyname", "");
                                    }
                                } else {
                                    comment.userNick = UserSession.getNickname();
                                }
                                comment.id = id;
                                EventBusUtils.post(comment);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            clearDraft();
                            finish();
                        } else {
                            ToastUtils.show(msg);
                        }
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext has to be set before the click and response handlers use it for resources and
        // toasts.
        mContext = this;
        // Registered before init(), so a pending sticky FriendListBean can fill circleInfo before
        // the draft lookup and the reply hint read it.
        EventBusUtils.register(this);
        // The layout must be inflated before init() and initHeader() look up their views.
        setContentView(R.layout.act_friend_comment);
        init();
        initHeader();
        loadTags();
        try {
            // The hint "回复<nick>:" reads commentList at commentPosition. A missing list or a bad
            // index throws, and the catch leaves the default hint in place. An empty mentionId
            // also passes this null check.
            if (mentionId != null && circleInfo != null) {
                contentEdit.setHint("回复" + circleInfo.commentList.get(commentPosition).userNick + ":");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Clears the sticky post so the next time this screen opens it does not pick up this post
        // again.
        EventBusUtils.removeStickyEvent(FriendListBean.class);
    }
}
