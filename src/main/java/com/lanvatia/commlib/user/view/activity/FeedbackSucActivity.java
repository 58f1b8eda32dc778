/*
 * Confirms a submitted feedback and offers ways out: the header back icon and the middle back
 * button both close the screen, while the my-feedback link opens the user's feedback list.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 反馈成功页面
 */

public class FeedbackSucActivity extends BaseActivity implements View.OnClickListener {

    private void init() {
        HeaderView headerView = findViewById(R.id.put_village_headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView.setTitle("反馈成功");

        findViewById(R.id.tv_back_mid).setOnClickListener(this);
        findViewById(R.id.tv_my_feedback).setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback_suc);
        init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back_mid) {
            finish();
        } else if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_my_feedback) {
            // Opens the feedback list for the current user with the nickname, the
            // suggestion_feedback type and the user id; this screen does not finish here.
            AppRouter.toFeedbackList(UserSession.getNickname(), "suggestion_feedback", UserSession.getUserId());
        }
    }
}
