/*
 * Reply input screen that posts a comment to one of three backends. The comment target arrives as
 * a sticky CommentBean event, and its non-empty fields are copied into this activity's fields. On
 * send, circleType picks the API: "yishi" and "xchy" go through MenuApi, anything else through
 * CommentApi. A text watcher tracks hasText and recolours the send button, and onClick requires a
 * login and at least two characters before submitting. Each submit shows a loading dialog,
 * dismisses it on the response and finishes the screen only on code 0.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.yicun.model.CommentBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.R;


import org.greenrobot.eventbus.Subscribe;

@Route(path = "/commapp/replynew")
public class ReplyNewsActivity extends BaseActivity implements View.OnClickListener {
    private TextView replyButton;
    private EditText contentEdit;
    private View emptyView;
    /**
     * Kept in step with the edit text by the watcher; sending requires it to be true.
     */
    private boolean hasText;

    private String circleId;
    private String columnId;
    private String buType;
    private String webside;
    private String replyId;
    private String remarktype;
    private String circleType;
    /**
     * Name of the person being answered, shown in the input hint.
     */
    String commentName;

    private void highlightReplyButton() {
        replyButton.setTextColor(ContextCompat.getColor(this, R.color.nf_orange));
    }

    private void submitCircleReply(final String content, String cc_type, String cc_id) {
        showLoading();
        // Sends circleId as cc_id and remarktype as cc_type, plus webside, columnId and replyId
        // taken from the event.
        CommentApi.addComment(content, cc_type, cc_id, webside, columnId, replyId, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int code, JSONObject aa, String msg, int id) {

                dismissLoadingDialog();
                if (code == 0) {
                    finish();
                    ToastUtils.showText(getResources().getString(R.string.comment_suc));
                } else if (code == NetCallback.UNLAWFUL_CODE) {
                    ToastUtils.showText(msg);
                } else {
                    ToastUtils.showText(getResources().getString(R.string.comment_fail));

                }
            }
        });
    }

    private void submitYishiReply(final String content, String cc_id) {
        showLoading();
        // Sends buType from the event; webside, columnId and replyId are not sent on this path.
        MenuApi.addComment(content, cc_id, buType, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int code, JSONObject aa, String msg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    finish();
                    ToastUtils.showText(getResources().getString(R.string.comment_suc));
                } else if (code == NetCallback.UNLAWFUL_CODE) {
                    ToastUtils.showText(msg);
                } else {
                    ToastUtils.showText(getResources().getString(R.string.comment_fail));

                }
            }
        });
    }

    private void initView() {
        emptyView = findViewById(R.id.v_empty);
        replyButton = findViewById(R.id.btn_reply);
        contentEdit = findViewById(R.id.edit_content);
        // Covers a sticky event delivered during registration in onCreate, before contentEdit
        // existed; later events set the hint in getCommentBean instead.
        if (!StringUtils.isEmpty(commentName)) {
            contentEdit.setHint("回复" + commentName + ": ");
        }
        contentEdit.requestFocus();
        emptyView.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text highlights the button; clearing the text dims it again.
                if (contentEdit.getText().length() >= 1) {
                    hasText = true;
                    highlightReplyButton();
                } else {
                    hasText = false;
                    dimReplyButton();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void dimReplyButton() {
        replyButton.setTextColor(ContextCompat.getColor(this, R.color.mygray));
    }

    /**
     * Sticky, so a bean posted before this screen opened is delivered as soon as onCreate
     * registers. Empty fields never overwrite earlier values, so a second event only updates the
     * fields it carries.
     */
    @Subscribe(sticky = true)
    public void getCommentBean(CommentBean commentBean) {
        if (commentBean != null) {
            if (!StringUtils.isEmpty(commentBean.circleId))
                circleId = commentBean.circleId;

            if (!StringUtils.isEmpty(commentBean.columnId))
                columnId = commentBean.columnId;

            if (!StringUtils.isEmpty(commentBean.buType))
                buType = commentBean.buType;

            if (!StringUtils.isEmpty(commentBean.webside))
                webside = commentBean.webside;

            if (!StringUtils.isEmpty(commentBean.replyId))
                replyId = commentBean.replyId;

            if (!StringUtils.isEmpty(commentBean.circleType)) {
                circleType = commentBean.circleType;
            }

            if (!StringUtils.isEmpty(commentBean.remarktype)) {
                remarktype = commentBean.remarktype;
            }
            if (!StringUtils.isEmpty(commentBean.conmentName)) {
                commentName = commentBean.conmentName;
                // contentEdit is still null when this runs during registration, before initView.
                if (contentEdit != null)
                    contentEdit.setHint("回复" + commentName + ": ");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_empty:
                hideKeyboard(contentEdit);
                finish();
                break;
            case R.id.btn_reply:

                // The login check comes first, so a logged-out user is sent to login even with
                // empty text.
                if (!UserSession.isLoggedIn()) {
                    AppRouter.openLogin();
                    return;
                }
                String content = contentEdit.getText().toString();
                // Length counts whitespace too. For example, "a" gives the at-least-two-characters
                // toast, "" gives the enter-a-comment toast, and "ab" submits.
                if (hasText && contentEdit.getText().length() >= 2) {
                    if ("yishi".equals(circleType)) {
                        submitYishiReply(content, circleId);
                    } else if ("xchy".equals(circleType)) {
                        // The arguments fill submitXchyReply's id, cc_type and cc_parent_id
                        // parameters in that order: remarktype, circleId, replyId.
                        submitXchyReply(content, remarktype, circleId, replyId);
                    } else {
                        submitCircleReply(content, remarktype, circleId);
                    }
                } else {
                    if (contentEdit.getText().length() == 1) {
                        ToastUtils.showText("至少输入2个字");
                    } else {
                        ToastUtils.showToast(this, "请输入评论");
                    }

                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before setContentView, so a pending sticky CommentBean is handled while the
        // views are still null; initView then reads commentName.
        EventBusUtils.register(this);
        setContentView(R.layout.lay_reply_news);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Sticky events are cleared before unregistering, so the next reply screen does not
        // receive this target again.
        EventBusUtils.removeAllStickyEvents();
        EventBusUtils.unregister(this);

        super.onDestroy();
    }

    /**
     * Unlike the other two submits, any non-zero code shows the server message; code 0 finishes
     * with the success toast.
     */
    public void submitXchyReply(final String content, final String id, final String cc_type, final String cc_parent_id) {
        showLoading();
        MenuApi.addReply(content, id, cc_type, cc_parent_id, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    finish();
                    ToastUtils.showText(getResources().getString(R.string.comment_suc));
                } else {
                    ToastUtils.showText(msg);
                }
            }
        });
    }
}
