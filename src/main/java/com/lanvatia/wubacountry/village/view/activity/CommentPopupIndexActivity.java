/*
 * Lets the user write a comment on a list item, or a reply to one of its comments, and send it to
 * the server. The item arrives as a sticky IndexListBean event once the activity registers with
 * DataCache. The intent supplies the item's list position, its theme alias, the id of the comment
 * being answered and that comment's position. Tapping the right header text checks login and, for
 * two theme aliases, party-member status, then calls replyComment when a mention id is present or
 * addComment otherwise. A successful response becomes a CommentListBean that is posted through
 * DataCache before the screen closes.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.SharedPrefs;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.yicun.model.IndexListBean;
import com.lanvatia.wubacountry.yicun.model.eventbean.PartyStatusEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 评论页
 */

public class CommentPopupIndexActivity extends BaseActivity implements View.OnClickListener {
    private EditText commentInput;
    private IndexListBean indexListBean;
    private HeaderView headerView;
    LoadingDialog loadingDialog;
    private int commentPosition, dataPosition;//评论在评论列表中的位置和文章在列表中的位置
    private String mentionId, themeAlias;//评论列表中回复或评论的ID，文章列表中评论
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Registers before the views are built and before the intent is read, because
        // getCommentInfo can only be called once registered; indexListBean stays null until it is.
        DataCache.register(this);
        setContentView(R.layout.act_bst_comment);
        initViews();
        initHeader();
        dataPosition = getIntent().getIntExtra("position", 0);
        themeAlias = getIntent().getStringExtra("themealias");
        mentionId = getIntent().getStringExtra("mentionid");            //评论得到的id
        // A default of -1 marks a plain comment with no target; a list lookup with it throws, and
        // the catch below handles that.
        commentPosition = getIntent().getIntExtra("commentposition", -1);//在评论列表中的位置
        // Every failure in this block, such as a null bean, a missing list or an out-of-range
        // position, is caught and only printed, so the input hint stays as laid out.
        try {
            // When username is set it overwrites userNick on the target comment, so both the hint
            // here and the userB copy made after a reply show the username.
            if (!StringUtils.isEmpty(indexListBean.commentList.get(commentPosition).username)) {
                indexListBean.commentList.get(commentPosition).userNick = indexListBean.commentList.get(commentPosition).username;
            }
            if (mentionId != null && indexListBean != null) {
                // Example: replying to a comment whose username is set shows "回复" followed by that
                // username and a colon.
                commentInput.setHint("回复" + indexListBean.commentList.get(commentPosition).userNick + ":");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setTitle("发评论");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView.setRightSecondText("发布");
    }

    private void initViews() {
        commentInput = (EditText) findViewById(R.id.edit);
        loadingDialog = new LoadingDialog(activity);
    }

    /**
     * Sticky subscriber: receives the last IndexListBean posted as sticky, and stores an empty
     * bean in place of null so later null checks on indexListBean pass.
     */
    @Subscribe(sticky = true)
    public void getCommentInfo(IndexListBean indexListBean) {
        if (indexListBean != null) {
            this.indexListBean = indexListBean;
        } else {
            this.indexListBean = new IndexListBean();
        }
        // Removes the sticky copy so the same bean is not handed to the next instance of this
        // screen.
        DataCache.removeStickyEvent(IndexListBean.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                setResult(0);
                finish();
                break;
            case R.id.txt_header_right:
                if (!AppApplication.isLogin()) {
                    ToastUtil.toLogin((Context) activity);
                } else {
                    // By precedence this reads (not first alias and not second alias) or verified.
                    // For example, alias "xianfengluntan" with no stored flag reads the default 3
                    // and fails, so it goes to the PartyStatusEvent branch; any other alias passes
                    // whatever the flag holds.
                    if (!themeAlias.equals("xianfengluntan") && !themeAlias.equals("jianyanxiance") || SharedPrefs.getInstance().getInt("dangyuanrenzhen", 3) == 1) { //只有当用户为共产党员时，才可进入
                        String content = commentInput.getText().toString();
                        if (indexListBean != null) {
                            // The dialog is shown only when a bean is present; with a null
                            // indexListBean nothing is sent.
                            loadingDialog.show();
                            // A non-empty mention id selects the reply request; null or empty
                            // falls through to a new top-level comment.
                            if (mentionId != null && !mentionId.equals("")) {
                                VillageApi.replyComment(content, AppApplication.getPrefString("userid", ""), indexListBean.id, mentionId, new ResultCallback() {
                                    @Override
                                    public void onResult(int code, JSONObject jsonObject, String message, int requestId) {
                                        loadingDialog.dismiss();
                                        if (code == 0) {
                                            if (jsonObject != null && !jsonObject.isEmpty()) {
                                                try {
                                                    // The new comment's id comes from the response's
                                                    // remark object. A missing remark throws, and the
                                                    // catch below only prints it, so the screen stays
                                                    // open with the dialog already dismissed.
                                                    String id = jsonObject.getJSONObject("remark").get("id") + "";
                                                    //评论评论得到的id
                                                    IndexListBean.CommentListBean Bean = new IndexListBean.CommentListBean();
                                                    Bean.dataPositon = dataPosition;
                                                    Bean.content = content;
                                                    Bean.userId = AppApplication.getUserId();
                                                    // For the two party aliases a non-empty stored
                                                    // verified name replaces the app nickname; the
                                                    // comment branch below uses the same rule.
                                                    if (!themeAlias.equals("xianfengluntan") && !themeAlias.equals("jianyanxiance")) {
                                                        Bean.userNick = AppApplication.getUserNick();
                                                    } else {
                                                        if (StringUtils.isEmpty(SharedPrefs.getInstance().getString("verifyname", ""))) {
                                                            Bean.userNick = AppApplication.getUserNick();
                                                        } else {
                                                            Bean.userNick = SharedPrefs.getInstance().getString("verifyname", "");
                                                        }
                                                    }
                                                    Bean.id = id;
                                                    Bean.userB = new IndexListBean.CommentListBean.UserBBean();
                                                    // userB records the comment being replied to, read
                                                    // from commentList at commentPosition; concatenating
                                                    // with "" turns null fields into the text "null".
                                                    Bean.userB.userId = indexListBean.commentList.get(commentPosition).userId + "";
                                                    Bean.userB.userAvatar = indexListBean.commentList.get(commentPosition).userAvatar + "";
                                                    Bean.userB.username = indexListBean.commentList.get(commentPosition).username + "";
                                                    Bean.userB.userNick = indexListBean.commentList.get(commentPosition).userNick + "";
                                                    // Posting the bean is how the new reply reaches
                                                    // other code; finish follows only on this path, so a
                                                    // failed send keeps the typed text on screen.
                                                    DataCache.post(Bean);
                                                    finish();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ToastUtil.showToast(activity, "发布失败");
                                            }
                                        } else {
                                            ToastUtil.showToast(activity, "发布失败");
                                        }
                                    }
                                });
                            } else {
                                // No reply target is sent here. Unlike the reply path, this
                                // callback has no try block, so an exception while building the
                                // bean is not caught in it.
                                VillageApi.addComment(content, AppApplication.getPrefString("userid", ""), indexListBean.id, 1, themeAlias, new ResultCallback() {
                                    @Override
                                    public void onResult(int code, JSONObject jsonObject, String message, int requestId) {
                                        // Dismissed before the code is checked, so it closes on
                                        // failure too, as for a reply.
                                        loadingDialog.dismiss();
                                        if (code == 0) {
                                            if (jsonObject != null && !jsonObject.isEmpty()) {
                                                String id = jsonObject.getJSONObject("remark").get("id") + "";
                                                //评论评论得到的id
                                                IndexListBean.CommentListBean Bean = new IndexListBean.CommentListBean();
                                                Bean.dataPositon = dataPosition;
                                                Bean.content = content;
                                                Bean.userId = AppApplication.getUserId();
                                                if (!themeAlias.equals("xianfengluntan") && !themeAlias.equals("jianyanxiance")) {
                                                    Bean.userNick = AppApplication.getUserNick();
                                                } else {
                                                    if (StringUtils.isEmpty(SharedPrefs.getInstance().getString("verifyname", ""))) {
                                                        Bean.userNick = AppApplication.getUserNick();
                                                    } else {
                                                        Bean.userNick = SharedPrefs.getInstance().getString("verifyname", "");
                                                    }
                                                }
                                                Bean.id = id;
                                                DataCache.post(Bean);
                                                finish();
                                            } else {
                                                ToastUtil.showToast(activity, "发布失败");
                                            }
                                        } else {
                                            ToastUtil.showToast(activity, "发布失败");
                                        }
                                    }
                                });
                            }
                        }
                        // Runs as soon as the request is handed off, without waiting for its
                        // callback, and also when indexListBean is null and nothing was sent.
                        getCreated();
                    } else {
                        // Clears any earlier sticky PartyStatusEvent, then posts a new one
                        // carrying this activity to whichever subscriber handles party status.
                        DataCache.removeStickyEvent(PartyStatusEvent.class);
                        PartyStatusEvent event = new PartyStatusEvent();
                        event.activity = activity;
                        DataCache.post(event);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(0);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so events stop reaching this activity once it is
        // destroyed.
        DataCache.unregister(this);
    }
}
