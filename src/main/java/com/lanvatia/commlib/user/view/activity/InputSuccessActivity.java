/*
 * Shows the result of a successful user entry: it reads the new account's phone and password from
 * the launching Intent and shows them as one line. From there the user can share that line, dial
 * the phone, open user management or go back to entering another user. onCreate inflates the
 * layout, then initView binds views and click handlers, then initData fills the account line.
 * initData depends on accountText, which initView sets, so the order of the two calls matters.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ShareDialog;

public class InputSuccessActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private LinearLayout backLayout;
    private TextView manageText;
    private TextView continueText;
    private TextView accountText;
    private TextView callText;

    private String phone;
    private String pwd;

    private void initData() {
        phone = getIntent().getStringExtra("phone");
        pwd = getIntent().getStringExtra("pwd");
        // The same combined text is read back in onClick as the share dialog's body, so changing
        // this format changes what is shared. A missing extra shows as the text null.
        accountText.setText("登录账号：" + phone + "  登录密码：" + pwd);
    }

    private void initView() {
        headerView = findViewById(R.id.headerview);
        headerView.setRightSecondText("分享");
        headerView.setHeaderClickListener(this);

        backLayout = findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        manageText = findViewById(R.id.tv_manage);
        manageText.setOnClickListener(this);
        continueText = findViewById(R.id.tv_continue);
        continueText.setOnClickListener(this);
        accountText = findViewById(R.id.tv_account);
        callText = findViewById(R.id.tv_call);
        callText.setOnClickListener(this);

        TextView tipText = findViewById(R.id.tv_user_tip);
        tipText.setText(AppConfig.selectedValue);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The header's right text was set to a share label in initView. The share dialog gets the
        // configured share URL, an invitation line starting with the session nickname, and the
        // account line shown on screen.
        if (id == R.id.txt_header_right) {
            ShareDialog shareDialog = new ShareDialog(mContext, null,
                    AppConfig.getShareUrl(),
                    UserSession.getNickname() + "邀请您使用" + AppConfig.shareUrl,
                    accountText.getText().toString());
            shareDialog.show();
        } else if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_manage) {
            AccountNavigator.openUserManage(mContext);
        } else if (id == R.id.tv_continue) {
            // Opens a fresh entry form and closes this screen, so backing out of the form does not
            // return here.
            AccountNavigator.openInputUser(mContext);
            finish();
        } else if (id == R.id.tv_call) {
            // A dial intent only fills the dialer with tel: plus the phone extra; it does not
            // place the call.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input_success);
        initView();
        initData();
    }
}
