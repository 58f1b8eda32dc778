/*
 * Handles account-and-password login. Input lengths set the login button's look, a privacy
 * checkbox must be ticked before login, forgot-password or register, and a login tap validates the
 * input and then calls ResumeApi.login. A response with code 0 and a user object saves the user,
 * posts a LoginSuccessEvent and closes the activity. Any code-0 response also posts event 10020
 * through the library EventBus, and every response's message is shown as a toast. Other taps
 * toggle password visibility and clear the username. The root view is inflated once and reused.
 */
package com.lanvatia.commlib.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.footprint.ProtocolSpan;
import com.lanvatia.commlib.footprint.UserAgreementSpan;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.eventbean.LoginSuccessEvent;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;

import com.alibaba.fastjson.JSONObject;

/**
 * 密码登录
 */

public class LoginPwdFragment extends BaseFragment {
    private Activity activity;
    private View rootView;
    private EditText usernameEdit, passwordEdit;//用户名输入框，密码输入框;
    private Button loginButton;
    private ImageView eyeIcon, clearIcon;
    private TextView forgotView, registerView;
    private TextView tipView;
    /**
     * Holds which input type the eye icon last set; it starts false, so the first tap switches the
     * field to visible text.
     */
    private boolean passwordVisible = false;
    /**
     * Kept false by shakeView for two seconds; doLogin does nothing while it is false.
     */
    boolean tipEnabled = true;

    /**
     * Only the background changes and the button stays clickable, so checkInput checks the input
     * again on each tap.
     */
    private void enableLoginButton() {
        loginButton.setBackgroundResource(R.drawable.nf_orange_bg);
    }

    private void disableLoginButton() {
        loginButton.setBackgroundResource(R.drawable.full_job_search_bg);
    }

    /**
     * Returns false at the first failing rule (empty username, empty password, password under 6
     * characters, no network) after writing its message to tipView, which shakeView then shows.
     * The username is only tested for emptiness here, so "abc" with a 6-character password passes
     * even though the watchers keep the button grey.
     */
    private boolean checkInput(String phone, String pwd) {
        if (phone.equals("")) {
            tipView.setText(activity.getResources().getString(R.string.error_phone));
            return false;
        }
        if (StringUtils.isEmpty(pwd)) {
            tipView.setText(activity.getResources().getString(R.string.empty_pwd));
            return false;
        }

        if (pwd.length() < 6) {
            tipView.setText(activity.getResources().getString(R.string.error_pwd));
            return false;
        }
        if (!NetworkUtils.isConnected()) {
            tipView.setText(activity.getResources().getString(R.string.net_error));
            return false;
        }

        return true;
    }

    private void bindTextWatchers() {
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button turns orange only when both fields have at least 6 characters; a
                // 6-character password with a 5-character username stays grey. The username
                // watcher below applies the same pair of checks from its side.
                if (passwordEdit.getText().length() >= 6) {
                    if (usernameEdit.getText().length() >= 6) {
                        enableLoginButton();
                    } else {
                        disableLoginButton();
                    }
                } else {
                    disableLoginButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (usernameEdit.getText().length() >= 6) {
                    if (passwordEdit.getText().length() >= 6) {
                        enableLoginButton();
                    } else {
                        disableLoginButton();

                    }
                } else {
                    disableLoginButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private CheckBox privacyCheck;
    private TextView privacyText;

    /**
     * Uses the same fixed span offsets into R.string.privacy as the code-login screen, so both
     * screens depend on that string's layout.
     */
    private void initPrivacyText() {
        privacyText = rootView.findViewById(R.id.privacy_tv);
        privacyCheck = rootView.findViewById(R.id.cb_privacy);
        privacyCheck.setOnClickListener(this);
        String hint = getString(R.string.privacy);
        SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
        ssb.setSpan(new UserAgreementSpan(), 6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ProtocolSpan(), 15, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
        privacyText.setText(ssb);
    }

    private void initView() {
        usernameEdit = rootView.findViewById(R.id.edit_username);
        passwordEdit = rootView.findViewById(R.id.edit_password);
        forgotView = rootView.findViewById(R.id.loginuser_ctxt_forgotpassword);
        loginButton = rootView.findViewById(R.id.btn_login);
        clearIcon = rootView.findViewById(R.id.iv_phone_close);
        registerView = rootView.findViewById(R.id.tv_register);
        eyeIcon = rootView.findViewById(R.id.iv_login_editswip);
        tipView = rootView.findViewById(R.id.tv_tip);
        forgotView.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        bindTextWatchers();
        initPrivacyText();
    }

    /**
     * The same shake as on the code-login screen but over 700 ms; the tip still hides, and taps
     * are re-enabled, only after 2000 ms.
     */
    public void shakeView(final View view) {
        tipEnabled = false;
        view.setVisibility(View.VISIBLE);
        //使用ObjectAnimator
        AnimatorSet animatorSet = new AnimatorSet();
        //组合动画
        long d = 700;
        animatorSet.setDuration(d);
        animatorSet.setInterpolator(new LinearInterpolator());

        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX",
            0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        animatorSet.playTogether(translationX);
        animatorSet.start();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
                tipEnabled = true;
            }
        }, 2000);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Login, forgot-password and register each require the privacy box; the eye and clear
        // icons do not.
        if (id == R.id.btn_login) {
            if (!ClickUtils.isFastClick()) {
                // 点击登录
                if (!checkPrivacyAgreed()) return;
                doLogin();
            }
        } else if (id == R.id.loginuser_ctxt_forgotpassword) {
            //忘记密码
            if (!checkPrivacyAgreed()) return;
            AccountNavigator.openForgotPassword(activity, false);
        } else if (id == R.id.iv_login_editswip) {
            // Switches between masked and visible password input types and swaps the icon. Setting
            // the input type can move the cursor, so the selection is put back at the end of the
            // text.
            if (passwordVisible) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeIcon.setImageResource(R.mipmap.icon_yanjinguan);
            } else {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                eyeIcon.setImageResource(R.mipmap.icon_yanjinkai);
            }
            passwordVisible = !passwordVisible;
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        } else if (id == R.id.tv_register) {
            //注册
            if (!checkPrivacyAgreed()) return;
            // The current activity is closed once registration is opened.
            AccountNavigator.openRegister(activity);
            getActivity().finish();
        } else if (id == R.id.iv_phone_close) {
            usernameEdit.setText("");
        }
    }

    protected boolean checkPrivacyAgreed() {
        if (!privacyCheck.isChecked()) {
            AlertDialogHelper.create(getContext(), "请阅读并勾选《用户服务协议》和《隐私政策》").show();
        }
        return privacyCheck.isChecked();
    }

    private void doLogin() {
        if (tipEnabled) { // 避免振动反馈未结束
            // The username is trimmed but the password is not, so spaces in a password count
            // toward its 6-character minimum.
            String username = usernameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            if (!checkInput(username, password)) {
                shakeView(tipView);
                return;
            }
            showLoadingDialog();
            ResumeApi.login(username, password, "1", new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject res, String msg, int id) {
                    // Loading is dismissed before any branch, so the dialog closes whether login
                    // succeeds or fails.
                    dismissLoading();
                    if (code == 0) {
                        // With code 0 but no user object, the activity stays open but event 10020
                        // is still posted.
                        if (res.containsKey("user")) {
                            JSONObject obj = res.getJSONObject("user");
                            BaseApplication.saveUser(obj);
                            EventBusUtils.post(new LoginSuccessEvent());
                            activity.finish();
                        }
                        EventBus.getInstance().post(10020);
                    }
                    ToastUtils.show(activity, msg);
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and kept across view recreation; a still-attached tree is detached from its
        // old parent before being returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_login_pwd, null);
            activity = getActivity();
            // Set before the first login so that the loading dialog doLogin shows carries this
            // text.
            setLoadingMessage("正在登录");
            initView();
            afterViewCreated();
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void afterViewCreated() {

    }


}
