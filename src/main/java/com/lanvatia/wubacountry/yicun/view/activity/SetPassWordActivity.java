/*
 * Lets a user with a stored mobile number set a new password by requesting an SMS verification
 * code and submitting it with the password. onCreate wires the views, then the header, then a
 * two-minute countdown; this order matters because the timer setup writes into the hint view.
 * Tapping the code button starts the countdown, restyles the button and calls
 * NflibApi.getVerifyCode, and any failure restores the button through resetCodeButton. Text
 * watchers on both fields restyle the submit button. The submit click validates the fields itself
 * before calling ResumeApi.modifyPassword and closing the screen on success.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;

public class SetPassWordActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView; // 头
    private Button getCodeButton; //获取验证码
    private EditText codeEditText; // 输入验证码
    private EditText passwordEditText; // 密码
    private ImageView eyeImageView; // 眼睛
    private Button loginButton; // 登录
    private TextView hintTextView; // 手机号码提醒

    /**
     * Created in initTimerAndHint and cancelled in onDestroy, so a running countdown stops ticking
     * once the screen is destroyed.
     */
    private VerifyCodeTimer codeTimer; // 计时器
    private boolean passwordVisible = false; // 密码可见
    /**
     * Set from the isregister field of a successful code response; while false, the text watchers
     * require both fields before styling the submit button as active.
     */
    private boolean isRegistered = false; //是否注册
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setpassword);
        context = this;
        initViews();
        initHeader();
        // Runs after initViews because it writes into hintTextView.
        initTimerAndHint();
    }

    @Override
    protected void onDestroy() {
        // Relies on codeTimer having been created during onCreate.
        codeTimer.cancel();
        super.onDestroy();
    }

    /**
     * 初始话计时器
     */
    private void initTimerAndHint() {
        // 120000 ms in total with a tick every 1000 ms; the label starts near 119 and drops by one
        // each second.
        codeTimer = new VerifyCodeTimer(2 * 60 * 1000, 1000);
        String mobile = AppApplication.getMobile();
        // An empty mobile number only shows a toast, and the hint keeps its layout text.
        if (mobile.equals("")) {
            ToastUtil.showToast(context, "错误请重新登录");
        } else {
            // Keeps the first three and last four characters and masks the rest, e.g. 13812345678
            // becomes 138****5678.
            hintTextView.setText("手机号码:(" + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length()) + ")");
        }
    }

    /**
     * 头部
     */
    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("设置密码");
        // Registers this activity as the header's click listener; the txt_header_left case in
        // onClick closes the screen.
        headerView.setClickListener(this);
    }

    /**
     * 初始化空间
     */
    private void initViews() {
        headerView = findViewById(R.id.hv_fogetpw);
        getCodeButton = findViewById(R.id.loginphone_btn_getCode);
        codeEditText = findViewById(R.id.edit_message_code);
        passwordEditText = findViewById(R.id.edit_password);
        eyeImageView = findViewById(R.id.iv_login_editswip);
        loginButton = findViewById(R.id.btn_login);
        hintTextView = findViewById(R.id.tv_setpwhint);

        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        eyeImageView.setOnClickListener(this);
        addTextWatchers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginphone_btn_getCode: // 获得验证码
                String mobile = AppApplication.getMobile();
                if (mobile.equals("")) {
                    ToastUtil.showToast(context, "错误请重新登录");
                } else {
                    hintTextView.setText("验证码已经发送至您在手机：(" + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length()) + ")");
                    // The countdown and the disabled state begin before the request returns, so
                    // further taps cannot send another request while one is pending or the
                    // countdown runs.
                    codeTimer.start();
                    getCodeButton.setEnabled(false);
                    setCodeButtonSending();
                    try {
                        NflibApi.getVerifyCode(mobile, new NetCallback() {
                            @Override
                            public void onResponse(int responseCode, JSONObject jb, String message, int id) {
                                if (responseCode == 0) {
                                    // Reads result.isregister from the response; only the string 1
                                    // counts as registered.
                                    String isRegister = jb.getJSONObject("result").getString("isregister");
                                    isRegistered = isRegister.equals("1");
                                    ToastUtil.showToast(context, "验证码已发送");
                                } else {
                                    // A non-zero code restores the idle button and stops the
                                    // countdown, so the user can request again at once.
                                    resetCodeButton();
                                    ToastUtil.showToast(context, message);
                                }
                            }
                        });
                    } catch (NetException e) {
                        e.printStackTrace();
                        resetCodeButton();
                        ToastUtil.showToast(context, "验证码发送失败");
                    }
                }
                break;

            case R.id.iv_login_editswip: //密码暗文明文切换
                if (passwordVisible) {
                    // When the password is visible, input switches back to masked with the
                    // closed-eye icon; the else branch does the reverse.
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeImageView.setImageResource(R.mipmap.icon_yanjinguan);
                } else {
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeImageView.setImageResource(R.mipmap.icon_yanjinkai);
                }
                passwordVisible = !passwordVisible;
                passwordEditText.setSelection(passwordEditText.getText().toString().length()); //移动光标到最后
                break;
            case R.id.btn_login:
                // checkInput only shows a toast for the first empty field; the check that follows
                // is what actually stops the submit.
                checkInput();
                if (TextUtils.isEmpty(codeEditText.getText().toString().trim()) || TextUtils.isEmpty(passwordEditText.getText().toString().trim())) {
                    break;
                }
                String mobile1 = AppApplication.getMobile();
                // Length is measured on the untrimmed password, accepting 6 to 20 characters
                // inclusive, while the code is sent trimmed.
                if (passwordEditText.getText().toString().length() < 6 || passwordEditText.getText().toString().length() > 20) {
                    ToastUtil.showToast(context, "密码长度不正确");
                } else {
                    String getdyCode = codeEditText.getText().toString().trim();
                    // Arguments are new password, code, then mobile; errorCode 0 closes the
                    // screen, and anything else leaves it open with a failure toast.
                    ResumeApi.modifyPassword(passwordEditText.getText().toString(), getdyCode, mobile1, new NetCallback() {
                        @Override
                        public void onResponse(int errorCode, JSONObject jb, String message, int id) {
                            if (errorCode == 0) {
                                ToastUtil.showToast(context, "修改成功");
                                finish();
                            } else {
                                ToastUtil.showToast(context, "修改失败");
                            }
                        }
                    });
                }
                break;
            case R.id.txt_header_left:
                finish();
                break;

        }
    }

    /**
     * 判断输入合法
     */
    private void checkInput() {
        // Fields are tested after trimming, so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(passwordEditText.getText().toString().trim())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Constructed in onCreate, so its callbacks run on the main thread and may touch the views
     * directly.
     */
    class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After the full two minutes the button becomes tappable again so a new code can be
            // requested.
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(ContextCompat.getColor(context, R.color.black59));
            getCodeButton.setBackgroundResource(R.drawable.button_yzm);
            getCodeButton.setText("发送验证码");
            setCodeButtonIdle();
            String phoneNumber = AppApplication.getMobile();
            // Only warns when the stored number is blank; the button is re-enabled regardless.
            if (StringUtils.isBlank(phoneNumber)) {
                ToastUtil.showToast(context, "手机号码为空！");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59400 ms remaining shows 59.
            getCodeButton.setText("已发送(" + millisUntilFinished / 1000 + ")");
        }
    }

    private void setCodeButtonIdle() {
        getCodeButton.setTextColor(ContextCompat.getColor(context, R.color.black59));
        getCodeButton.setBackgroundResource(R.drawable.button_yzm);
    }

    private void setCodeButtonSending() {
        getCodeButton.setBackgroundResource(R.drawable.button_yzm_fasong);
        getCodeButton.setTextColor(ContextCompat.getColor(context, R.color.mygray));
    }

    /**
     * Both submit-button helpers change only background and text colour, never setEnabled, so the
     * button stays clickable in every state.
     */
    private void setLoginButtonEnabled() {
        loginButton.setBackgroundResource(R.drawable.nf_orange_bg);
        loginButton.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    private void setLoginButtonDisabled() {
        loginButton.setBackgroundResource(R.drawable.full_job_search_bg);
        loginButton.setTextColor(ContextCompat.getColor(context, R.color.mygray));
    }

    /**
     * Used on request failure; cancelling the timer stops pending ticks from overwriting the
     * restored label.
     */
    private void resetCodeButton() {
        getCodeButton.setEnabled(true);
        getCodeButton.setText("获取验证码");
        setCodeButtonIdle();
        codeTimer.cancel();
    }

    /**
     * 监听
     */
    private void addTextWatchers() {
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly six code characters are required. If the user is registered, this alone
                // styles the button active; otherwise the password must also have at least six
                // characters.
                if (codeEditText.getText().length() == 6) {
                    setLoginButtonEnabled();
                    if (!isRegistered) {
                        if (passwordEditText.getText().length() >= 6) {
                            setLoginButtonEnabled();
                        } else {
                            setLoginButtonDisabled();
                        }
                    }
                } else {
                    setLoginButtonDisabled();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the code watcher: at least six password characters, plus a six-character
                // code unless the user is registered. For registered users only the edited field
                // is checked, so the style follows whichever field changed last.
                if (passwordEditText.getText().length() >= 6) {
                    setLoginButtonEnabled();
                    if (!isRegistered) {
                        if (codeEditText.getText().length() == 6) {
                            setLoginButtonEnabled();
                        } else {
                            setLoginButtonDisabled();
                        }
                    }
                } else {
                    setLoginButtonDisabled();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
