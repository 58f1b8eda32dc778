/*
 * Runs SMS verification-code login: the user enters a phone number and a code, taps to request a
 * code, then taps to log in. LoginPresenter does the network work and calls back through the
 * LoginContract.LoginCodeView methods to toggle buttons, set the countdown text and show loading.
 * Text watchers on the two fields keep the get-code and login buttons in step with the input
 * lengths and with presenter.isSending(). Requesting a code also goes through PermissionHelper for
 * the SMS permissions; once the receiver is registered, incoming codes reach smsHandler and are
 * written into the code field. The root view is inflated once and reused, and onDestroy releases
 * the presenter and the receiver.
 */
package com.lanvatia.commlib.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.contract.LoginContract;
import com.lanvatia.commlib.login.LoginPresenter;
import com.lanvatia.commlib.app.ReadSmsCodeReceiver;
import com.lanvatia.commlib.footprint.ProtocolSpan;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.footprint.UserAgreementSpan;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;

import com.alibaba.fastjson.JSONObject;

/**
 * 验证码登录
 */
@permissions.dispatcher.RuntimePermissions
public class LoginCodeFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginCodeView {

    /**
     * Set by initPresenter during the first onCreateView; the watchers, onClick, enableCodeButton,
     * resetAfterError and onDestroy all read it.
     */
    private LoginPresenter presenter;

    private Activity activity;
    private View rootView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button loginButton;
    private TextView getCodeView;
    private TextView tipView;
    /**
     * Null until registerSmsReceiver runs; its null check keeps repeated get-code taps from
     * registering a second receiver, and onDestroy unregisters and clears it.
     */
    private BroadcastReceiver smsReceiver;

    /**
     * Handed to ReadSmsCodeReceiver; only messages with what == 0 are treated as a code, and
     * msg.obj is turned into text with toString before it fills the code field.
     */
    Handler smsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                fillSmsCode(msg.obj.toString());
            }
        }
    };

    /**
     * Cleared by shakeView for two seconds, and onClick ignores login taps while it is false.
     */
    boolean tipEnabled = true;

    /**
     * Checks run in order: empty phone, empty code, then network. The first failure writes its
     * message into tipView and returns false, and only a full pass hides the tip. The phone is
     * only tested for emptiness here, so its 11-character length is enforced by the watchers
     * alone.
     */
    private boolean checkInput(String phone, String code) {
        if (phone.equals("")) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(activity.getResources().getString(R.string.error_phone));
            return false;
        }
        if (StringUtils.isEmpty(code)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(activity.getResources().getString(R.string.empty_code));
            return false;
        }
        if (!NetworkUtils.isConnected()) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(activity.getResources().getString(R.string.net_error));
            return false;
        }
        tipView.setVisibility(View.GONE);
        return true;
    }

    private void setupPresenter() {
        initPresenter();

    }

    private void bindTextWatchers() {
        // 手机号满11位且验证码至少4位时启用按钮
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An 11-character phone resets the get-code button unless a send is in progress,
                // and the login look then follows the code length. For example, 11 digits plus a
                // 4-character code turn login orange through enableCodeButton.
                if (phoneEdit.getText().length() == 11) {
                    if (!presenter.isSending()) {
                        resetCodeButton();
                        if (codeEdit.getText().length() >= 4) {
                            enableCodeButton();
                        } else {
                            disableLoginButton();
                        }
                    }
                } else {
                    // Any other length, shorter or longer, stops code requests and greys the login
                    // button.
                    getCodeView.setEnabled(false);
                    disableCodeButton();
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
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the phone watcher, this does not check presenter.isSending() before
                // calling enableCodeButton, which leaves the code button alone while a code is
                // being sent.
                if (codeEdit.getText().length() >= 4) {
                    // Login is marked ready only when the phone also has exactly 11 characters.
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
     * The two spans sit at fixed character offsets of R.string.privacy (6 to 14, and 15 to the
     * end), so any change to that string's wording must keep the links lined up with it.
     */
    private void initPrivacyText() {
        privacyText = rootView.findViewById(R.id.privacy_tv);
        privacyCheck = rootView.findViewById(R.id.cb_privacy);
        privacyCheck.setOnClickListener(this);
        String hint = getString(R.string.privacy);
        SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
        ssb.setSpan(new UserAgreementSpan(), 6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ProtocolSpan(), 15, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what makes the clickable spans respond to taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
        privacyText.setText(ssb);
    }

    /**
     * Shows a dialog when the box is unchecked and returns the checkbox state; both click paths
     * return early on false, so neither a code request nor a login goes ahead without consent.
     */
    protected boolean checkPrivacyAgreed() {
        if (!privacyCheck.isChecked()) {
            AlertDialogHelper.create(getContext(), "请阅读并勾选《用户服务协议》和《隐私政策》").show();
        }
        return privacyCheck.isChecked();
    }

    private void initView() {
        phoneEdit = rootView.findViewById(R.id.edit_login_phone);
        codeEdit = rootView.findViewById(R.id.edit_message_code);
        loginButton = rootView.findViewById(R.id.btn_login);
        getCodeView = rootView.findViewById(R.id.loginphone_btn_getCode);
        tipView = rootView.findViewById(R.id.tv_tip);
        loginButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        getCodeView.setEnabled(false);
        bindTextWatchers();
        initPrivacyText();
    }


    @Override
    public void disableLoginButton() {
        // Only the background changes and the button stays clickable, so a tap still reaches
        // onClick, where checkInput guards it.
        loginButton.setBackgroundResource(R.drawable.full_job_search_bg);
    }

    @Override
    public void disableCodeButton() {
        getCodeView.setEnabled(false);
    }


    /**
     * Also turns the login button orange. The text watchers rely on this to mark login as ready.
     * While a code is being sent the code button is left as the countdown has it.
     */
    @Override
    public void enableCodeButton() {
        if (!presenter.isSending()) getCodeView.setEnabled(true);
        loginButton.setBackgroundResource(R.drawable.nf_orange_bg);
    }

    @Override
    public void fillSmsCode(String code) {
        // Setting the text fires the code watcher, so an auto-filled code can turn the login
        // button ready by itself.
        codeEdit.setText(code);
    }


    /**
     * PermissionHelper calls this directly, either when both SMS permissions are already held or
     * after the user grants them.
     */
    @permissions.dispatcher.NeedsPermission({
        Manifest.permission.READ_SMS,
        Manifest.permission.RECEIVE_SMS
    })
    public void registerSmsReceiver() {
        if (smsReceiver != null) return;
        //注册短信变化监听
        smsReceiver = new ReadSmsCodeReceiver(smsHandler);
        IntentFilter intentFilter = new IntentFilter();
        // Registered on the host activity for the platform SMS_RECEIVED broadcast, so it must be
        // unregistered from that same activity, as onDestroy does.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        activity.registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Shows the view and shakes it sideways through the keyframes 0, 25, -25 … 0 pixels over 1000
     * ms at a steady pace. After 2000 ms it hides the view again (INVISIBLE keeps its space) and
     * re-enables login taps, which leaves the tip still and readable for about a second after the
     * shake.
     */
    public void shakeView(final View view) {
        tipEnabled = false;
        view.setVisibility(View.VISIBLE);
        //使用ObjectAnimator
        AnimatorSet animatorSet = new AnimatorSet();
        //组合动画
        long d = 1000;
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

    /**
     * Restores the get-code label and enabled state and stops the presenter's timer, so an error
     * during sending leaves the button usable again.
     */
    @Override
    public void resetAfterError() {
        resetCodeButton();
        presenter.cancelTimer();
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void initPresenter() {
        presenter = new LoginPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The code is requested before the permission step, so sending does not wait for the
        // user's answer to a permission dialog.
        if (id == R.id.loginphone_btn_getCode) {
            if (!ClickUtils.isFastClick()) {
                // 点击获取验证码
                if (!checkPrivacyAgreed()) return;
                String phone = phoneEdit.getText().toString().trim();
                presenter.sendVerifyCode(phone);
                // READ_SMS and RECEIVE_SMS are checked first; PermissionHelper registers the
                // receiver at once or after the user grants them.
                PermissionHelper.requestSmsPermission(this);
            }
        } else if (id == R.id.btn_login) {
            // Checked before the fast-click test, so taps during the shake window are dropped
            // entirely.
            if (tipEnabled) { // 避免振动反馈未结束
                if (!ClickUtils.isFastClick()) {
                    // 点击输入码登录
                    if (!checkPrivacyAgreed()) return;
                    String phone = phoneEdit.getText().toString();
                    String code = codeEdit.getText().toString();
                    if (checkInput(phone, code)) {
                        // When the presenter reports register checked, the phone and code go to
                        // bindPhoneNumber instead of a login; otherwise loginByPhone gets an empty
                        // string, false and null for its remaining arguments.
                        if (presenter.isRegisterChecked()) {
                            presenter.bindPhoneNumber(activity, phone, code);
                        } else {
                            presenter.loginByPhone(activity, phone, code, "", false, null);
                        }
                    } else {
                        // The shake shows the message that checkInput has just written.
                        shakeView(tipView);
                    }
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and kept across view recreation; if it is still attached to
        // an old parent it is detached first, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_login_code, null);
            activity = getActivity();
            initView();
            setupPresenter();
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's work, then unregisters the SMS receiver from the activity it
        // was registered on and clears the field so it is not unregistered twice.
        presenter.onDestroy();
        if (smsReceiver != null) {
            activity.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded so a grant registers the SMS receiver.
        PermissionHelper.onSmsPermissionResult(this, requestCode, grantResults);
    }


    @Override
    public void showLoading() {

        showLoadingDialog();
    }


    @Override
    public void setCodeButtonText(String text) {
        getCodeView.setText(text);
    }

    @Override
    public void resetCodeButton() {
        getCodeView.setEnabled(true);
        // The phone watcher also calls this each time the number reaches 11 characters with no
        // send in progress, which replaces any countdown text with the default label.
        getCodeView.setText("获取验证码");
    }

    /**
     * A clickable span that fetches the app config and opens info.content as the user-agreement
     * page. Nothing opens when code is not 0, and a missing info object or content is caught and
     * printed. It draws its text in nf_orange with no underline.
     */
    class AgreementLoadSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            NflibApi.fetchAppConfig(new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject res, String msg, int id) {
                    if (code == 0) {
                        try {
                            String content = res.getJSONObject("info").getString("content");
                            QuestionRouter.openContentPage(activity, content, "用户服务协议");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.nf_orange));
            ds.setUnderlineText(false);
        }
    }


    /**
     * Empty: without the permission the receiver is not registered, so the user types the code by
     * hand.
     */
    @permissions.dispatcher.OnPermissionDenied({
        Manifest.permission.READ_SMS,
        Manifest.permission.RECEIVE_SMS
    })
    public void onSmsPermissionDenied() {
    }

    /**
     * PermissionHelper calls this when the request is refused and no rationale should be shown; it
     * is also empty, so login carries on unchanged.
     */
    @permissions.dispatcher.OnNeverAskAgain({
        Manifest.permission.READ_SMS,
        Manifest.permission.RECEIVE_SMS
    })
    public void onSmsPermissionNeverAsk() {
    }
}
