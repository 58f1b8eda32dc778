/*
 * Signs a user in with an account name and password through ResumeApi.login. On success it saves
 * the returned user, posts an event and hands navigation to AccountNavigator before closing. Two
 * text watchers restyle the login button once both fields hold at least six characters, while
 * doLogin runs its own validateInput checks before sending any request. The eye icon toggles the
 * password between masked and visible, and the header, phone-login and forgot-password links close
 * this screen, the two links after starting another.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;

public class LoginUserActivity extends BaseActivity implements View.OnClickListener {
  private HeaderView header;
  private EditText usernameInput, passwordInput;
  private TextView phoneLoginLink, forgotPasswordLink;
  private Button loginButton;
  private ImageView eyeIcon;  // 眼睛图标
  /**
   * Tracks the eye icon state; false means the next tap switches the field to the visible-password
   * type.
   */
  private boolean passwordVisible = false;
  private Activity activity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_login_user);

    initViews();
    // Set after initViews but before the watchers are bound, because the button styling methods
    // use it as their Context.
    activity = this;
    initHeader();
    bindTextWatchers();
  }

  private void initHeader() {
    header.setLeftIcon(R.mipmap.title_back);
    header.setTitle("密码登录");
    // 设置标题右侧
    header.setTvRightTextcolor(ContextCompat.getColor(this, R.color.nf_orange));
    header.setOnHeaderClickListener(this);
  }

  private void initViews() {
    header = findViewById(R.id.loginuser_head);
    usernameInput = findViewById(R.id.edit_username);
    passwordInput = findViewById(R.id.edit_password);
    forgotPasswordLink = findViewById(R.id.loginuser_ctxt_forgotpassword);
    loginButton = findViewById(R.id.btn_login);
    phoneLoginLink = findViewById(R.id.loginuser_ctxt_phonelogin);
    eyeIcon = findViewById(R.id.iv_login_editswip);
    forgotPasswordLink.setOnClickListener(this);
    eyeIcon.setOnClickListener(this);
    loginButton.setOnClickListener(this);
    phoneLoginLink.setOnClickListener(this);
  }

  private void bindTextWatchers() {
    passwordInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: a 6-character password with a 5-character name keeps the grey style; typing the
        // sixth name character fires the other watcher, which then applies the orange style.
        if (passwordInput.getText().length() >= 6) {
          if (usernameInput.getText().length() >= 6) {
            enableLoginButton();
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
    usernameInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (usernameInput.getText().length() >= 6) {
          if (passwordInput.getText().length() >= 6) {
            enableLoginButton();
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

  /**
   * Changes only the background and the text color; clicks reach doLogin whatever the style, and
   * the checks happen there.
   */
  private void enableLoginButton() {
    loginButton.setBackgroundResource(R.drawable.nf_orange_bg);
    loginButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
  }

  private void disableLoginButton() {
    loginButton.setBackgroundResource(R.drawable.full_job_search_bg);
    loginButton.setTextColor(ContextCompat.getColor(activity, R.color.mygray));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_login_editswip:
        // Each tap swaps between the password and visible-password input types and shows the
        // matching eye image, then flips the flag.
        if (passwordVisible) {
          passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          eyeIcon.setImageResource(R.mipmap.icon_yanjinguan);
        } else {
          passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          eyeIcon.setImageResource(R.mipmap.icon_yanjinkai);
        }
        passwordVisible = !passwordVisible;
        // Puts the caret back at the end of the text after the input type changes.
        passwordInput.setSelection(passwordInput.getText().toString().length());
        break;
      case R.id.btn_login:
        doLogin();
        break;
      case R.id.loginuser_ctxt_phonelogin:
        ToastUtil.startPhoneLogin(this);
        finish();
        break;
      case R.id.loginuser_ctxt_forgotpassword:
        ToastUtil.startResetPassword(this);       // 跳转到重置密码页面
        finish();
        break;
      // Header taps arrive here because initHeader registers this activity with
      // setOnHeaderClickListener.
      case R.id.txt_header_left:
        finish();
        break;
      default:
        break;
    }
  }

  private void doLogin() {
    // Only the account name is trimmed; spaces in the password are sent as typed.
    String username = usernameInput.getText().toString().trim();
    String password = passwordInput.getText().toString();
    String errorMsg = validateInput(username, password);
    // An empty string from validateInput means all checks passed; any other value is the message
    // to show.
    if (!errorMsg.equals("")) {
      ToastUtil.showToast(activity, errorMsg);
    } else {
      showLoading("正在登录");
      String origin = "1";
      ResumeApi.login(username, password, origin, new ResultCallback() {
        @Override
        public void onResult(int statusCode, JSONObject data, String msg, int id) {
          // Dismissed first so that the dialog closes on both success and failure.
          dismissLoadingDialog();
          // Status 0 is success; any other status shows the server's message and keeps the screen
          // open.
          if (statusCode == 0) {
            try {
              // The user is saved before the event and afterLogin, because afterLogin reads
              // the saved user.
              AppApplication.saveUser(data.getJSONObject("user"));
              EventBus.getInstance().post(10020);
              AccountNavigator.navigateAfterLogin(LoginUserActivity.this);
            } catch (Exception e) {
              e.printStackTrace();
            }
            ToastUtil.showToast(activity, "登录成功");
            finish();
          } else ToastUtil.showToast(activity, msg);
        }
      });
    }
  }

  private String validateInput(String username, String password) {
    // The checks run in order and the first failure wins, so an empty name is reported before an
    // empty password or a lost connection.
    if (username.equals("")) return "账号不能为空";
    if (StringUtils.isEmpty(password)) return "密码不能为空";
    if (!NetworkUtils.isConnected()) return "网络异常，请检查网络连接";
    return "";
  }
}
