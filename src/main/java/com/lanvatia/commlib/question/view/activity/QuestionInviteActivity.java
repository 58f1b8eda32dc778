/*
 * Screen that invites people to answer a question and, when a title is supplied, also confirms
 * that the question was posted. initView wires the four buttons and reads the id, title, content
 * and imageUrl extras. An empty title gives the "邀请回答" header with the layout's default
 * visibility. A title switches the header to "发布成功" and reveals the share button, the back-to-main
 * button and the tip. onClick dispatches by button id.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.share.ShareUrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.widget.ShareDialog;

/**
 * 邀请回答
 */
public class QuestionInviteActivity extends BaseActivity implements View.OnClickListener {
    private Button sendMsgButton;
    private Button inviteVipButton;
    private Button inviteShareButton;
    private Button backMainButton;
    private String questionId;
    private String title;
    private String content;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_question_suc);
        initView();
    }

    private String getShareText() {
        // Share body built from the current user's name at click time.
        return UserSession.getUsername() + "在益村问答提了个问题，快来看看吧!";
    }

    private String getShareUrl() {
        return ShareUrlBuilder.buildQuestionUrl(questionId);
    }

    private boolean isTitleEmpty() {
        return TextUtils.isEmpty(title);
    }

    private void initView() {
        sendMsgButton = findViewById(R.id.btn_send_msg);
        inviteVipButton = findViewById(R.id.btn_invite_vip);
        inviteShareButton = findViewById(R.id.btn_invite_share);
        backMainButton = findViewById(R.id.btn_back_main);
        TextView tip = findViewById(R.id.tv_success_tip);
        sendMsgButton.setOnClickListener(this);
        inviteVipButton.setOnClickListener(this);
        inviteShareButton.setOnClickListener(this);
        backMainButton.setOnClickListener(this);

        questionId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        imageUrl = getIntent().getStringExtra("imageUrl");
        // Whether a title was passed is the only thing that chooses between the two layouts.
        if (isTitleEmpty()) {
            initHead(R.id.headerview, "邀请回答");
        } else {
            initHead(R.id.headerview, "发布成功");
            inviteShareButton.setVisibility(View.VISIBLE);
            backMainButton.setVisibility(View.VISIBLE);
            tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send_msg) {
            // Only the message invite checks login; the member invite goes ahead without this
            // check.
            if (!UserSession.isLoggedIn()) {
                AppRouter.goLogin();
                return;
            }
            AppRouter.openInvite(0, "invitation", questionId);
        } else if (id == R.id.btn_invite_vip) {
            AccountNavigator.goInviteMember(mContext, questionId);
        } else if (id == R.id.btn_invite_share) {
            // The share uses the passed image as the icon, the title as the heading, and
            // getShareText as the body.
            new ShareDialog(this, imageUrl, getShareUrl(), title, getShareText(), 1).show();
        } else if (id == R.id.btn_back_main) {
            // Closes this screen before routing back to the main screen with 3.
            this.finish();
            AppRouter.backToMain(3);
        }
    }
}
