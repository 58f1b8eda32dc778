/*
 * Runs a reset-or-set-password flow in three steps: request an SMS code for the phone, verify that
 * code, then submit a new password with the same code. Three text watchers keep the button
 * backgrounds in step with field lengths. The verify-code response sets the shared `registered`
 * flag, which the watchers read. A 120-second CodeCountDownTimer locks the get-code button after
 * each request. One onClick dispatches every tap by view id, and the verify step must succeed
 * before the commit layout with the password field appears.
 */
package com.lanvatia.commlib.user.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import com.alibaba.fastjson.JSONObject;

/**
 * 忘记密码、设置密码
 */
public class FindPassWdActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView header;
    private EditText phoneEdit;
    private TextView getCodeButton;
    private TextView tipText;
    private EditText codeEdit;
    private EditText passwordEdit;
    private ImageView eyeIcon;
    private Button resetButton;
    private Button commitButton;
    private LinearLayout getCodeLayout;
    private LinearLayout commitLayout;
    private TextView protocolText;

    /**
     * Number sent with every request; in set mode it comes from UserSession, otherwise onClick and
     * onFinish re-read it from the phone field.
     */
    private String phone;
    /**
     * Read from the "isSet" intent extra; when true the phone field is prefilled from the session,
     * masked and disabled.
     */
    private boolean isSet;
    private boolean passwordVisible = false;
    /**
     * Set from the get-code response ("isregister" equal to "1"); while true the phone and code
     * watchers leave the commit button's background alone.
     */
    private boolean registered = false;//是否注册过
    /**
     * Counts get-code taps that passed the empty-phone check; showVoiceCodeTip uses it to swap in
     * the tip text from the second request on.
     */
    private int getCodeCount = 0;
    private CodeCountDownTimer countDownTimer;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_findpassword);
        context = this;
        initView();
        setupHeader();
        initData();

    }

    @Override
    protected void onDestroy() {
        // The timer is created in initData during onCreate, and cancelling it stops
        // onTick/onFinish from touching this activity's views after it is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initData() {
        isSet = getIntent().getBooleanExtra("isSet", false);
        // 120 × 1000 = 120 000 ms with 1000 ms ticks, so the button counts down from about 119. It
        // is started by the get-code tap and cancelled by resetGetCodeButton or onDestroy.
        countDownTimer = new CodeCountDownTimer(120 * 1000, 1000);
        if (isSet) {
            // A session number shorter than four characters makes substring throw; the catch logs
            // it and leaves the field editable.
            try {
                phone = UserSession.getMobile();
                if (!StringUtils.isEmpty(phone)) {
                    // Keeps the first three and last four characters, so "12345678901" shows as
                    // "123****8901". The masked text is display only: onClick skips re-reading the
                    // field in set mode, so phone keeps the full number.
                    phoneEdit.setText(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length()));
                    phoneEdit.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        header = findViewById(R.id.hv_fogetpw);
        phoneEdit = findViewById(R.id.edit_login_phone);
        getCodeButton = findViewById(R.id.loginphone_btn_getCode);
        tipText = findViewById(R.id.tv_tip);
        codeEdit = findViewById(R.id.edit_message_code);
        passwordEdit = findViewById(R.id.edit_password);
        eyeIcon = findViewById(R.id.iv_login_editswip);

        resetButton = findViewById(R.id.btn_login);
        // This button carries the reset label and, on click, verifies the SMS code before the
        // password step is shown.
        resetButton.setText("重新设置");
        commitButton = findViewById(R.id.btn_commit);

        getCodeLayout = findViewById(R.id.ll_get_code);
        commitLayout = findViewById(R.id.ll_commit);
        protocolText = findViewById(R.id.tv_protocol);

        // All four listeners point to this activity's onClick, which tells them apart by view id.
        commitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);

        // The watchers must be attached after every field is looked up, because each one reads the
        // other fields.
        addTextWatchers();//添加文本监听

    }

    private void addTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each watcher rechecks the combined state rather than only its own field: phone
                // exactly 11 characters, code exactly 6, password at least 6. Example: phone 11,
                // code 6, password 4 and not registered gives an orange reset button and a grey
                // commit button.
                if (phoneEdit.getText().length() == 11) {
                    getCodeButton.setEnabled(true);
                    if (codeEdit.getText().length() == 6) {
                        resetButton.setBackgroundResource(R.drawable.nf_orange_bg);
                        if (!registered) {
                            if (passwordEdit.getText().length() >= 6) {
                                highlightCommitButton();
                            } else {
                                resetCommitButton();
                            }
                        }
                    } else {
                        resetButton.setBackgroundResource(R.drawable.full_job_search_bg);
                    }
                } else {
                    // Fewer or more than 11 characters disables get-code; this is the only length
                    // check on the phone before a code is requested.
                    getCodeButton.setEnabled(false);
                    resetButton.setBackgroundResource(R.drawable.full_job_search_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rules as the phone watcher, re-evaluated from the code side, but this one
                // never touches the get-code button.
                if (codeEdit.getText().length() == 6) {
                    if (phoneEdit.getText().length() == 11) {
                        resetButton.setBackgroundResource(R.drawable.nf_orange_bg);
                        if (!registered) {
                            if (passwordEdit.getText().length() >= 6) {
                                highlightCommitButton();
                            } else {
                                resetCommitButton();
                            }
                        }
                    } else {
                        resetButton.setBackgroundResource(R.drawable.full_job_search_bg);
                    }
                } else {
                    resetButton.setBackgroundResource(R.drawable.full_job_search_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // With a password of 6 or more and an 11-character phone, commit turns orange at
                // once. For an unregistered number it is then set again by the code length: 6
                // keeps it orange, anything else turns it grey.
                if (passwordEdit.getText().length() >= 6) {
                    if (phoneEdit.getText().length() == 11) {
                        highlightCommitButton();
                        if (!registered) {
                            if (codeEdit.getText().length() == 6) {
                                highlightCommitButton();
                            } else {
                                resetCommitButton();
                            }
                        }
                    } else {
                        resetCommitButton();
                    }
                } else {
                    resetCommitButton();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Only the background changes; the commit button stays clickable, and onClick enforces the
     * 6–20 length itself.
     */
    private void highlightCommitButton() {
        commitButton.setBackgroundResource(R.drawable.nf_orange_bg);
    }

    private void resetCommitButton() {
        commitButton.setBackgroundResource(R.drawable.full_job_search_bg);
    }

    private void setupHeader() {
        // Passing this activity as the header listener routes the back icon to onClick's
        // txt_header_left branch.
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("设置密码");
        header.setHeaderClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Outside set mode the phone is re-read on every tap, so edits after a code request are
        // picked up.
        if (!isSet) {
            phone = phoneEdit.getText().toString().trim();
        }
        if (view.getId() == R.id.loginphone_btn_getCode) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Only emptiness is checked here; the phone watcher keeps this button disabled unless
            // the field has exactly 11 characters.
            if (phone.equals("")) {
                tipText.setText(context.getResources().getString(R.string.error_phone));
                animError(tipText);
                return;
            }
            // The timer starts and the button is disabled before the request goes out, so repeat
            // taps are ignored; the failure paths call resetGetCodeButton to undo both.
            countDownTimer.start();
            getCodeButton.setEnabled(false);
            try {
                NflibApi.getVerifyCode(phone, new
                        NetCallback() {

                    @Override
                    public void onResponse(int code, JSONObject
                            jsonObject, String message, int id) {
                        if (code == 0) {
                            // Any value other than "1" counts as not registered; this decides
                            // whether the watchers manage the commit button.
                            String result = jsonObject.getJSONObject("result").getString("isregister");
                            if (result.equals("1")) {
                                registered = true;
                            } else {
                                registered = false;
                            }
                            ToastUtils.show(context, "验证码已发送");
                        } else {
                            // On a non-zero code, the button is re-enabled and the countdown
                            // cancelled so the user can retry at once.
                            resetGetCodeButton();
                            // The server message is sorted by keywords. If it contains both of the
                            // first two, the rate-limit string is shown. If it contains any one of
                            // the listed words, the generic code-error string is shown. Otherwise
                            // the raw message is shown.
                            if (message.contains("模板") && message.contains("上限")) {
                                ToastUtils.showToast(R.string.yzm_times_out);

                            } else if (message.contains("模板") ||
                                    message.contains("失败") ||
                                    message.contains("异常") ||
                                    message.contains("服务器") ||
                                    message.contains("充值")) {
                                ToastUtils.showToast(R.string.yzm_error);
                            } else {
                                ToastUtils.showText(message);
                            }
                        }
                    }
                });
            } catch (NetException e) {
                e.printStackTrace();
                resetGetCodeButton();
            }
            // This runs right after dispatch, so the count also rises when the request throws or
            // later fails.
            getCodeCount++;
            showVoiceCodeTip();
        } else if (view.getId() == R.id.btn_login) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // validateInputs only sets the tip text; the shake and reveal happen here.
            if (!validateInputs()) {
                animError(tipText);
                return;
            }
            String code = codeEdit.getText().toString().trim();
            // On success the get-code section and protocol text are hidden and the password
            // section is shown with focus, so commit is only reachable after the code verifies.
            NflibApi.verifyLoginCode(phone, code, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String message, int id) {
                    if (code == 0) {
                        getCodeLayout.setVisibility(View.GONE);
                        protocolText.setVisibility(View.GONE);
                        commitLayout.setVisibility(View.VISIBLE);
                        passwordEdit.setFocusable(true);
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.requestFocus();
                    } else {
                        ToastUtils.show(context, "验证码无效");
                    }
                }
            });
        } else if (view.getId() == R.id.btn_commit) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Accepts 6 to 20 characters inclusive; a 5- or 21-character password shows the error
            // toast and sends nothing.
            if (passwordEdit.getText().toString().length() < 6 || passwordEdit.getText().toString().length() > 20) {
                ToastUtils.showToast(R.string.error_pwd);
                return;
            }
            String code = codeEdit.getText().toString().trim();
            // Sends the new password, the same code that was verified earlier, and the full phone;
            // on success the keyboard is hidden and the activity finishes.
            ResumeApi.modifyPassword(passwordEdit.getText().toString(), code, phone, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String message, int id) {
                    if (code == 0) {
                        ToastUtils.show(context, "修改成功");
                        hideKeyboard(passwordEdit);
                        finish();
                    } else {
                        ToastUtils.show(context, "修改失败" + message);
                    }
                }
            });
        } else if (view.getId() == R.id.iv_login_editswip) {
            // `passwordVisible` holds the state before this tap, so a visible password is switched
            // back to masked and the other way round.
            if (passwordVisible) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeIcon.setImageResource(R.mipmap.icon_yanjinguan);
            } else {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                eyeIcon.setImageResource(R.mipmap.icon_yanjinkai);
            }
            passwordVisible = !passwordVisible;
            // Puts the cursor back at the end of the text after the input type change.
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        } else if (view.getId() == R.id.txt_header_left) {
            hideKeyboard(passwordEdit);
            finish();
        }
    }

    /**
     * Set false when a shake starts and true again when the tip is hidden 2000 ms later.
     */
    boolean animationIdle = true;

    public void animError(final View v) {
        animationIdle = false;
        v.setVisibility(View.VISIBLE);
        float lenght = 25f;
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        // The keyframes are spread evenly over 1000 ms with a linear interpolator: ±25 px twice,
        // then ±15, ±6 and back to 0, giving a damped horizontal shake.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationX", 0.0f, lenght, -lenght, lenght, -lenght, 15.0f,
                -15.0f, 6.0f, -6.0f, 0.0f);
        animatorSet.playTogether(objectAnimator);//这里也可以再加其他动画
        animatorSet.start();

        // Hides the tip 2000 ms after the start, a second after the shake ends. INVISIBLE keeps
        // the tip's layout space, so nothing around it moves.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationIdle = true;
                v.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    /**
     * Checks the phone field, then the code field, for emptiness only; the first empty one sets
     * the matching tip text and returns false.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            tipText.setText(context.getResources().getString(R.string.error_phone));
            return false;
        } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            tipText.setText(context.getResources().getString(R.string.empty_code));
            return false;
        }
        return true;
    }

    private void showVoiceCodeTip() {
        // The first request leaves the protocol text unchanged; from the second request on it
        // shows the yzm_tip string.
        if (getCodeCount > 1) {
            String title = getString(R.string.yzm_tip);
            protocolText.setText(title);
        }
    }

    /**
     * Restores the label and enabled state only; the colour and background that onFinish sets are
     * left as they are.
     */
    private void resetGetCodeButton() {
        getCodeButton.setEnabled(true);
        getCodeButton.setText("获取验证码");
        countDownTimer.cancel();
    }

    /**
     * Inner class, so its callbacks update the activity's getCodeButton and read phone and isSet
     * directly.
     */
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the 120 s run out, the button's enabled state, colour, background and label are
            // restored, and the phone is re-checked so an empty one gets an error toast.
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(ContextCompat.getColor(context, R.color.black59));
            getCodeButton.setBackgroundResource(R.drawable.button_yzm);
            getCodeButton.setText("发送验证码");
            if (!isSet) {
                phone = phoneEdit.getText().toString().trim();
            }
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showToast(R.string.error_phone);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds, e.g. 119 400 ms shows as 119.
            getCodeButton.setText("已发送(" + millisUntilFinished / 1000 + ")");
        }
    }

}
