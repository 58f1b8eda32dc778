/*
 * Password-reset screen where the user enters a phone number, requests an SMS code, then submits
 * the code with a new password. Requesting a code starts CodeCountdownTimer, locks the code button
 * and calls ApiClient.sendCode. A failed send undoes this through resetCodeState, while a
 * successful one records whether the number is registered. Three text watchers restyle the code
 * and submit buttons as the fields change, with the registered flag shaping the rules. Submitting
 * checks the fields again and calls ApiClient.resetPassword, closing the screen on success.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;

public class FindPassWdActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView header;
    private EditText phoneEdit, codeEdit, passwordEdit;
    private Button codeButton, loginButton;
    private ImageView eyeIcon;
    private Context context;
    /**
     * Flipped by the eye icon; true while the password shows as plain text.
     */
    private boolean passwordVisible = false;//登录密码是否可见

    /**
     * One timer is created in onCreate and reused for each code request; onDestroy cancels it.
     */
    private CodeCountdownTimer timer;
    /**
     * Set from the "isregister" value of the last successful code request, and false until then.
     * While false, each watcher requires all three fields to be complete before the submit button
     * takes its active style.
     */
    private boolean registered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_findpassword);
        context = this;
        initViews();

        setupHeader();
        initTimer();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, which would otherwise keep updating codeButton after the
        // screen is gone.
        timer.cancel();
        super.onDestroy();
    }


    private void initTimer() {
        // 120000 ms with a tick every 1000 ms gives a two-minute countdown shown in whole seconds.
        timer = new CodeCountdownTimer(120000, 1000);
    }

    private void setupHeader() {
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("忘记密码");
        header.setClickListener(this);
    }


    private void initViews() {
        header = (HeaderView) findViewById(R.id.hv_fogetpw);
        phoneEdit = (EditText) findViewById(R.id.edit_login_phone);
        codeButton = (Button) findViewById(R.id.loginphone_btn_getCode);
        codeEdit = (EditText) findViewById(R.id.edit_message_code);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        eyeIcon = (ImageView) findViewById(R.id.iv_login_editswip);
        loginButton = (Button) findViewById(R.id.btn_login);

        codeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);

        addTextWatchers();
    }

    @Override
    public void onClick(View view) {
        String phone;
        switch (view.getId()) {
            case R.id.loginphone_btn_getCode:
                phone = phoneEdit.getText().toString().trim();
                // Only an empty number is rejected here. The length rule lives in the phone
                // watcher, which disables this button unless exactly 11 characters are entered.
                if (phone.equals("")) {
                    ToastUtil.show(context, "请输入手机号");
                    return;
                }
                // The countdown starts before the request so the button is locked at once;
                // resetCodeState undoes this if the send fails.
                timer.start();
                codeButton.setEnabled(false);
                setCodeButtonSending();
                try {
                    ApiClient.sendCode(phone, new ResultCallback() {
                        @Override
                        public void onResult(int errorNo, JSONObject json, String msg, int id) {
                            if (errorNo == 0) {
                                JSONObject result = json.getJSONObject("result");
                                String isregister = result.getString("isregister");
                                // Any value other than "1" counts as not registered.
                                registered = isregister.equals("1");
                                ToastUtil.show(context, "验证码已发送");
                            } else {
                                resetCodeState();
                                ToastUtil.show(context, msg);
                            }
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                    resetCodeState();
                    ToastUtil.show(context, "验证码发送失败");
                }
                break;
            case R.id.iv_login_editswip:
                if (passwordVisible) {  //密码可见
                    // Switches back to the hidden variant, and the icon is swapped so it matches
                    // the new state.
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType
                            .TYPE_CLASS_TEXT);
                    eyeIcon.setImageResource(R.mipmap.icon_yanjinguan);
                } else {    //密码不可见
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeIcon.setImageResource(R.mipmap.icon_yanjinkai);
                }
                passwordVisible = !passwordVisible;
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
                break;
            case R.id.btn_login:
                // Only shows a toast for the first empty field; the check below repeats the test
                // and returns without making a request.
                validateInput();
                phone = phoneEdit.getText().toString().trim();
                // Emptiness is tested on trimmed text, so a field of only spaces counts as empty.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(codeEdit.getText().toString().trim())
                        || TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                    return;
                }
                // Length is checked on the untrimmed password, and the same untrimmed text is
                // sent. For example, 5 or 21 characters stop here with a toast.
                if (passwordEdit.getText().toString().length() < 6 || passwordEdit.getText()
                        .toString().length() > 20) {
                    ToastUtil.show(context, "密码长度不正确");
                    return;
                }
                final String code = codeEdit.getText().toString().trim();
                // The active look set by the watchers is only styling. This button accepts clicks
                // in any state, so the checks above are what guard the request.
                ApiClient.resetPassword(passwordEdit.getText().toString(), code, phone, new ResultCallback() {
                    @Override
                    public void onResult(int errorNo, JSONObject json, String msg, int id) {
                        if (errorNo == 0) {
                            ToastUtil.show(context, "修改成功");
                            finish();
                            // After closing this screen, ToastUtil.finishAll is also handed this
                            // activity.
                            ToastUtil.finishAll((Activity) context);
                        } else {
                            ToastUtil.show(context, "修改失败");
                        }
                    }
                });
                break;
            case R.id.txt_header_left:
                finish();
                break;
        }
    }


    private void validateInput() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                String pwd = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Drives the code button label during the countdown and restores it when time runs out.
     */
    class CodeCountdownTimer extends CountDownTimer {

        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables requesting a code and restores the idle look and label. If the phone
            // field is empty by then, a toast says so.
            codeButton.setEnabled(true);
            codeButton.setTextColor(ContextCompat.getColor(context, R.color.black59));
            codeButton.setBackgroundResource(R.drawable.button_yzm);
            codeButton.setText("发送验证码");
            setCodeButtonIdle();

            String phone = phoneEdit.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                ToastUtil.show(context, "手机号码为空！");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down: 119500 ms shows as 119.
            codeButton.setText("已发送(" + millisUntilFinished / 1000 + ")");
        }
    }

    private void setCodeButtonIdle() {
        codeButton.setTextColor(ContextCompat.getColor(context, R.color.black59));
        codeButton.setBackgroundResource(R.drawable.button_yzm);
    }

    private void setCodeButtonSending() {
        codeButton.setBackgroundResource(R.drawable.button_yzm_fasong);
        codeButton.setTextColor(ContextCompat.getColor(context, R.color.mygray));
    }

    private void setLoginButtonEnabled() {
        loginButton.setBackgroundResource(R.drawable.nf_orange_bg);
        loginButton.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    private void setLoginButtonDisabled() {
        loginButton.setBackgroundResource(R.drawable.full_job_search_bg);
        loginButton.setTextColor(ContextCompat.getColor(context, R.color.mygray));
    }

    /**
     * Used when sending the code fails. It frees the button, restores its idle label and look, and
     * stops the countdown so onTick no longer overwrites the label.
     */
    private void resetCodeState() {
        codeButton.setEnabled(true);
        codeButton.setText("获取验证码");
        setCodeButtonIdle();
        timer.cancel();
    }


    /**
     * Each watcher recomputes button styles from all three fields, not just the one that changed.
     * The phone must be exactly 11 characters, the code exactly 6 and the password at least 6.
     */
    private void addTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (phoneEdit.getText().length() == 11) {
                    setCodeButtonIdle();//验证码可用
                    codeButton.setEnabled(true);
                    if (codeEdit.getText().length() == 6) {
                        setLoginButtonEnabled();
                        // When the number is not known as registered, a password of at least 6
                        // characters is also required. When it is registered, phone and code alone
                        // give the active style.
                        if (!registered) {
                            if (passwordEdit.getText().length() >= 6) {
                                setLoginButtonEnabled();
                            } else {
                                setLoginButtonDisabled();
                            }
                        }
                    } else {
                        setLoginButtonDisabled();
                    }
                } else {
                    codeButton.setEnabled(false);
                    setCodeButtonSending(); //验证码不可用
                    setLoginButtonDisabled();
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
                // Same rules as the phone watcher, triggered by edits to the code.
                if (codeEdit.getText().length() == 6) {
                    if (phoneEdit.getText().length() == 11) {
                        setLoginButtonEnabled();
                        if (!registered) {
                            if (passwordEdit.getText().length() >= 6) {
                                setLoginButtonEnabled();
                            } else {
                                setLoginButtonDisabled();
                            }
                        }
                    } else {
                        setLoginButtonDisabled();
                    }
                } else {
                    setLoginButtonDisabled();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Here the roles swap. With registered true, phone and password give the active
                // style without a code; otherwise the code must also be 6 characters.
                if (passwordEdit.getText().length() >= 6) {
                    if (phoneEdit.getText().length() == 11) {
                        setLoginButtonEnabled();
                        if (!registered) {
                            if (codeEdit.getText().length() == 6) {
                                setLoginButtonEnabled();
                            } else {
                                setLoginButtonDisabled();
                            }
                        }
                    } else {
                        setLoginButtonDisabled();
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
