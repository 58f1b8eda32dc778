/*
 * Landing screen that offers to register, to log in, or to continue to the main screen without an
 * account. Each button routes through AccountNavigator or AppRouter and applies the same slide
 * transition. This activity does not finish itself.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.R;

@Route(path = "/commapp/welcome")
public class AppWelcomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView mainTextView;
    private Button registButton;
    private Button loginButton;

    private void initView() {
        mainTextView = findViewById(R.id.tv_toMain);
        registButton = findViewById(R.id.bt_toRegist);
        loginButton = findViewById(R.id.bt_tologin);
        registButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        mainTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_toRegist:
                overridePendingTransition(R.anim.activity_trans_right_in, R.anim.activity_trans_left_out);
                AccountNavigator.toRegister(this);
                break;
            // Opens the main route first and the login route second, so login is the last screen
            // launched.
            case R.id.bt_tologin:
                AppRouter.toMain();
                overridePendingTransition(R.anim.activity_trans_right_in, R.anim.activity_trans_left_out);
                AppRouter.toLogin();
                break;
            case R.id.tv_toMain:
                AppRouter.toMain();
                overridePendingTransition(R.anim.activity_trans_right_in, R.anim.activity_trans_left_out);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View views = View.inflate(this, R.layout.first_start, null);
        setContentView(views);
        initView();
        // On any start other than the first, forces the non-fullscreen window flag.
        if (!PreferenceHelper.isFirstStart()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }
}
