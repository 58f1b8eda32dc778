/*
 * Signs a user in, or binds a phone number, using an 11-digit phone number and a 6-digit SMS code.
 * A LoginPresenter handles the requests, the send state and the countdown timer, and it calls back
 * into this activity through the LoginContract.LoginCodeView methods. Text watchers on both inputs
 * restyle the code and login buttons as the lengths change, and they ask the presenter whether a
 * code is still being sent. Tapping the code button sends the code and then, through the
 * permission dispatcher, registers an SMS receiver whose handler writes an incoming code into the
 * code field. onDestroy releases the presenter and unregisters that receiver.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.commlib.app.ReadSmsCodeReceiver;
import com.lanvatia.commlib.account.contract.LoginContract;
import com.lanvatia.commlib.login.LoginPresenter;

@RuntimePermissions
public class LoginPhoneNewActivity extends BaseActivity implements View.OnClickListener, LoginContract.LoginCodeView {
  private EditText phoneInput, codeInput;
  private TextView userLoginText;
  private Button loginButton, getCodeButton;
  /**
   * Created last in onCreate, but the watchers and the click handler call it, so it must exist
   * before any text change or tap is handled.
   */
  private LoginContract presenter;
  private Activity activity;
  private LoadingDialog loadingDialog;
  /**
   * Stays null until SMS permissions are held and registerSmsReceiver runs; a non-null value means
   * a receiver is registered and onDestroy must unregister it.
   */
  private ReadSmsCodeReceiver smsReceiver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_login_phone);
    initHead(R.id.loginphone_head, "登录");

    initViews();
    // Assigned before the LoadingDialog is built and before the buttons are styled, because both
    // use it as their Context.
    activity = this;
    loadingDialog = new LoadingDialog(activity);
    bindListeners();
    bindTextWatchers();

    initPresenter();
  }

  /**
   * 绑定视图
   */
  private void initViews() {
    userLoginText = findViewById(R.id.loginphone_ctxt_userlogin);
    phoneInput = findViewById(R.id.edit_login_phone);
    codeInput = findViewById(R.id.edit_message_code);
    loginButton = findViewById(R.id.btn_login);
    getCodeButton = findViewById(R.id.loginphone_btn_getCode);
  }

  /**
   * 绑定事件
   */
  private void bindListeners() {
    userLoginText.setOnClickListener(this);
    loginButton.setOnClickListener(this);
    getCodeButton.setOnClickListener(this);
    // The code button starts disabled, and only a phone field of exactly 11 characters turns it
    // on.
    getCodeButton.setEnabled(false);
  }

  /**
   * 绑定输入内容的监听器
   */
  private void bindTextWatchers() {
    phoneInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 手机号码输入满11位
        if (phoneInput.getText().length() == 11) {
          // While the presenter reports a send in progress, the button is left as the presenter
          // set it, so typing does not re-enable it mid-countdown.
          if (!presenter.isSending()) {
            enableCodeButton();
            // Example: an 11-digit phone with a 6-digit code already typed applies the login style
            // at once; with a 5-digit code the grey style stays.
            if (codeInput.getText().length() == 6) {
              setLoginEnabled();
            } else disableLoginButton();
          }
        }
        // 手机号码不是11位
        else {
          getCodeButton.setEnabled(false);
          disableCodeButton();
          disableLoginButton();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    codeInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both lengths are checked because either field may be the one completed last.
        if (codeInput.getText().length() == 6) {
          if (phoneInput.getText().length() == 11) {
            setLoginEnabled();
          } else disableLoginButton();
        } else disableLoginButton();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.loginphone_btn_getCode:
        String thisPhone = phoneInput.getText().toString().trim();
        presenter.sendVerifyCode(thisPhone);
        // The dispatcher checks READ_SMS and RECEIVE_SMS, requests them if needed, and calls
        // registerSmsReceiver once they are held.
        LoginPhoneNewActivityPermissionsDispatcher.registerSmsReceiverWithPermissionCheck(this);
        break;
      case R.id.btn_login:
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // The presenter's register flag chooses between binding the phone to an account and a
        // plain phone login, both with the same phone and code.
        if (presenter.isRegisterChecked())
          presenter.bindPhoneNumber(activity, phone, code);
        else presenter.loginByPhone(activity, phone, code, "", false, null);
        break;
      case R.id.loginphone_ctxt_userlogin:
        ToastUtil.startUserLogin(this);
        finish();
        break;
      default:
    }
  }

  @Override
  public void initPresenter() {
    presenter = new LoginPresenter(this);
  }

  @Override
  public void showLoading() {
    if (loadingDialog != null) loadingDialog.show();
  }

  @Override
  public void hideLoading() {
    loadingDialog.dismiss();
  }

  @Override
  public void enableCodeButton() {
    getCodeButton.setEnabled(true);
    getCodeButton.setText("获取验证码");
    getCodeButton.setTextColor(ContextCompat.getColor(activity, R.color.black59));
    getCodeButton.setBackgroundResource(R.drawable.button_yzm);
  }

  @Override
  public void disableCodeButton() {
    getCodeButton.setEnabled(false);
    getCodeButton.setBackgroundResource(R.drawable.button_yzm_fasong);
    getCodeButton.setTextColor(ContextCompat.getColor(activity, R.color.mygray));
  }

  @Override
  public void resetAfterError() {
    // Restores the send button and stops the presenter's countdown so that a new code can be
    // requested; resetCodeButton reuses this.
    enableCodeButton();
    presenter.cancelTimer();
  }

  public void setLoginEnabled() {
    loginButton.setEnabled(true);
    loginButton.setBackgroundResource(R.drawable.nf_orange_bg);
    loginButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
  }

  @Override
  public void disableLoginButton() {
    loginButton.setBackgroundResource(R.drawable.full_job_search_bg);
    loginButton.setTextColor(ContextCompat.getColor(activity, R.color.mygray));
  }

  @Override
  public void fillSmsCode(String code) {
    codeInput.setText(code);
  }

  @Override
  public void resetCodeButton() {
    resetAfterError();
  }

  @Override
  public void setCodeButtonText(String text) {
    getCodeButton.setText(text);
  }

  @Override
  public void finishActivity() {
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.onDestroy();
    // Only a registered receiver is unregistered, and clearing the field afterwards means the same
    // receiver is never unregistered twice.
    if (smsReceiver != null) {
      unregisterReceiver(smsReceiver);
      smsReceiver = null;
    }
  }

  Handler smsHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
          // Only messages whose what is 0 are handled; their obj is turned into the text that goes
          // into the code field.
          String code = msg.obj.toString();
          fillSmsCode(code);
      }
    }
  };

  @permissions.dispatcher.NeedsPermission(value = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})
  public void registerSmsReceiver() {
    // Returns early so that repeated code requests do not register several receivers, since the
    // field would keep only the last one for onDestroy to unregister.
    if (smsReceiver != null) return;
    smsReceiver = new ReadSmsCodeReceiver(smsHandler);
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.provider.Telephony.SMS_RECEIVED");
    registerReceiver(smsReceiver, filter);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the permission result so the dispatcher can run registerSmsReceiver when access is
    // granted.
    LoginPhoneNewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @permissions.dispatcher.OnPermissionDenied(value = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})
  public void onSmsPermissionGranted() {

  }

  @permissions.dispatcher.OnNeverAskAgain(value = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})
  public void onSmsPermissionDenied() {

  }
}
