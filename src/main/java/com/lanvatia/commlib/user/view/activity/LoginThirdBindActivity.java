/*
 * Binds a third-party login to a phone number. The user enters an 11-character phone, requests a
 * 6-character SMS code, and submits both to LoginPresenter.verifyAndLogin, together with the
 * platform map from the "wxMap" extra. The activity acts as the presenter's LoginCodeView, so the
 * presenter drives the code button's countdown, the loading state and closing through the
 * overridden view methods. Text watchers keep the buttons in step with input lengths. Requesting a
 * code also asks for SMS permissions; once they are granted, a receiver posts incoming codes
 * through the handler into the code field.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.contract.LoginContract.LoginCodeView;
import com.lanvatia.commlib.login.LoginPresenter;
import com.lanvatia.commlib.app.ReadSmsCodeReceiver;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;

import permissions.dispatcher.RuntimePermissions;

import java.util.Map;

/**
 * 绑定页面
 */
@RuntimePermissions
public class LoginThirdBindActivity extends BaseActivity implements View.OnClickListener, LoginCodeView {

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button bindButton;
    private TextView tipText;
    private TextView getCodeButton;
    private TextView protocolText;

    /**
     * Counted on each tap of the code button. From the second send onward, a hint replaces the
     * protocol text.
     */
    private int sendCount = 0; //发送验证码次数
    private HeaderView headerView;
    private LoginPresenter presenter;
    /**
     * Third-party profile from the caller, passed on unchanged when binding.
     */
    private Map<String, String> wxInfo;
    /**
     * Created at most once, after SMS permission is granted, and unregistered in onDestroy.
     */
    private ReadSmsCodeReceiver smsReceiver;

    /**
     * Bound to the thread that builds the activity. A message with what 0 carries the code text as
     * obj and fills it into the code field.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                fillSmsCode(msg.obj.toString());
            }
        }
    };

    /**
     * Checks run in order and stop at the first failure, whose message goes to tipText: an empty
     * phone, then an empty code, then no network connection.
     */
    private boolean checkInput(String phone, String code) {
        if (phone.equals("")) {
            tipText.setText(mContext.getResources().getString(R.string.error_phone));
            return false;
        } else if (StringUtils.isEmpty(code)) {
            tipText.setText(mContext.getResources().getString(R.string.empty_code));
            return false;
        } else if (!NetworkUtils.isConnected()) {
            tipText.setText(mContext.getResources().getString(R.string.net_error));
            return false;
        }
        return true;
    }

    private void initData() {
        // A missing extra leaves wxInfo null, and it is passed on as null when binding.
        wxInfo = (Map<String, String>) getIntent().getSerializableExtra("wxMap");
        // The presenter must exist before any watcher or click uses it. initView runs first, but
        // its watchers only fire on input.
        initPresenter();
    }

    private void initView() {
        headerView = findViewById(R.id.header);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("绑定");
        headerView.setClickListener(this);

        phoneEdit = findViewById(R.id.edit_login_phone);
        codeEdit = findViewById(R.id.edit_message_code);
        bindButton = findViewById(R.id.btn_login);
        bindButton.setText("绑定手机");
        getCodeButton = findViewById(R.id.loginphone_btn_getCode);
        tipText = findViewById(R.id.tv_tip);
        protocolText = findViewById(R.id.tv_protocol);

        bindButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        // Stays disabled until the phone watcher sees 11 characters.
        getCodeButton.setEnabled(false);

        addTextWatchers();
    }

    private void addTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Eleven characters is the only length treated as a complete phone number. The
                // field itself is read, not the watcher's arguments.
                if (phoneEdit.getText().length() == 11) {
                    // While a code is being sent the countdown owns the button, so it is not
                    // reset.
                    if (!presenter.isSending()) {
                        resetCodeButton();
                        // With a 6-character code already present, the bind button is highlighted;
                        // otherwise it is dimmed.
                        if (codeEdit.getText().length() == 6) enableCodeButton();
                        else disableLoginButton();
                    }
                } else {//请输入正确的手机号
                    // Any other length disables code requests and dims the bind button, even
                    // during a countdown.
                    getCodeButton.setEnabled(false);
                    disableCodeButton();
                    disableLoginButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The bind button lights up only when a 6-character code meets an 11-character
                // phone. Every other combination dims it.
                if (codeEdit.getText().length() == 6) { //验证码输入完毕
                    if (phoneEdit.getText().length() == 11) {
                        enableCodeButton();
                    } else {
                        disableLoginButton();
                    }
                } else {
                    disableLoginButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showVerifyTip() {
        // Shown only from the second request onward. After the first tap sendCount is 1 and
        // nothing changes.
        if (sendCount > 1) {
            String string = getString(R.string.yzm_tip);
            protocolText.setText(string);
        }
    }

    @Override
    public void disableCodeButton() {
        getCodeButton.setEnabled(false);
    }

    /**
     * Also highlights the bind button. While a code is being sent the code button is left as the
     * countdown has it.
     */
    @Override
    public void enableCodeButton() {
        if (!presenter.isSending()) getCodeButton.setEnabled(true);
        bindButton.setBackgroundResource(R.drawable.nf_orange_bg);
    }

    @Override
    public void disableLoginButton() {
        // Dims the bind button by swapping its background only. It stays clickable, and checkInput
        // guards the submit.
        bindButton.setBackgroundResource(R.drawable.full_job_search_bg);
    }

    @Override
    public void fillSmsCode(String text) {
        codeEdit.setText(text);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Returns the code button to its idle state and stops the countdown after a failed send.
     */
    @Override
    public void resetAfterError() {
        resetCodeButton();
        presenter.cancelTimer();
    }

    /**
     * Cleared while the error shake runs and set again when the tip is hidden.
     */
    boolean animFinished = true;

    /**
     * 动画
     *
     * @param view 抖动的控件
     */
    public void animError(final View view) {
        // The tip is shown and shaken along x for one second, with offsets shrinking from 25 to 15
        // to 6 pixels. It is hidden after two seconds, so it rests visible for the last second.
        animFinished = false;
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.setInterpolator(new LinearInterpolator());
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", 0.0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f);
        set.playTogether(anim);
        set.start();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                animFinished = true;
                view.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    /**
     * Runs only once both SMS permissions are granted. The null check keeps a repeat grant from
     * registering a second receiver.
     */
    @permissions.dispatcher.NeedsPermission({Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})
    public void registerSmsReceiver() {
        if (smsReceiver != null) return;
        smsReceiver = new ReadSmsCodeReceiver(handler);
        IntentFilter filter = new IntentFilter();
        // The standard action for incoming SMS. The receiver gets the handler so it can post codes
        // back.
        filter.addAction("android.provider.Telephony.SMS_RECEIVED"); //监听短信
        mContext.registerReceiver(smsReceiver, filter);
    }

    @Override
    public void initPresenter() {
        presenter = new LoginPresenter(this);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.loginphone_btn_getCode) {
            if (ClickUtils.isFastClick()) return;
            // The code request goes out first, then SMS permission is requested so the receiver
            // can pick up the reply.
            String phone = phoneEdit.getText().toString().trim();
            presenter.sendVerifyCode(phone);
            LoginSmsPermissions.requestSmsPermission(this);
            sendCount++;
            showVerifyTip();
        } else if (id == R.id.btn_login) { //登录
            // Input checks run before any network call. A failure shakes the tip and sends
            // nothing.
            if (ClickUtils.isFastClick()) return;
            String loginphone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            if (!checkInput(loginphone, code)) {
                animError(tipText);
                return;
            }
            // Verification and login with the platform map attached are left to the presenter,
            // which reports back through this activity's view methods.
            presenter.verifyAndLogin(mContext, loginphone, code, wxInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_third_bind);
        // Views come before data. initData creates the presenter, which is first needed only once
        // the user types or taps.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is stopped first. The receiver is unregistered only if it was created,
        // which happens only after permission was granted.
        presenter.onDestroy();
        if (smsReceiver != null) {
            mContext.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result to the permission helper. Under the annotations here, a grant
        // leads to registerSmsReceiver and a denial to the empty handlers below.
        LoginSmsPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @permissions.dispatcher.OnNeverAskAgain({Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})
    public void showSmsRationale() {
    }

    @permissions.dispatcher.OnPermissionDenied({Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})
    public void onSmsPermissionDenied() {
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void setCodeButtonText(String timeText) {
        getCodeButton.setText(timeText);
    }

    /**
     * Idle state of the code button. The phone watcher also calls this when 11 characters are
     * entered and no send is running.
     */
    @Override
    public void resetCodeButton() {
        getCodeButton.setEnabled(true);
        getCodeButton.setText("获取验证码");
    }


}
