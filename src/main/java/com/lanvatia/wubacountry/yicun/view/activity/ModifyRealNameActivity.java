/*
 * Changes the user's real name. A trimmed, non-empty name is sent with the stored user id and
 * token through ApiClient.updateRealName. On success the name is saved to preferences under
 * realname and the screen closes. A loading dialog covers the request and is dismissed on every
 * outcome, including when no user id is stored.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.GenericCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;

import org.apache.commons.lang3.ObjectUtils;

public class ModifyRealNameActivity extends BaseActivity implements View.OnClickListener {
  private HeaderView header;
  private Button saveButton;
  private EditText nameInput;
  private Activity activity;
  private LoadingDialog loadingDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.modify_nickname);
    activity = this;
    loadingDialog = new LoadingDialog(activity);

    initViews();
    initHeader();
  }

  private void initViews() {
    header = (HeaderView) findViewById(R.id.header);
    saveButton = (Button) findViewById(R.id.btn_save);
    nameInput = (EditText) findViewById(R.id.edit_realname);
    saveButton.setOnClickListener(this);
  }

  private void initHeader() {
    header.setTitle("姓名修改");
    header.setLeftIcon(R.mipmap.title_back);
    // 设置标题右侧为确定
    header.setRightText("确定");
    header.setRightTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
    header.setOnHeaderClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_save:
        String name = nameInput.getText().toString().trim();
        // Empty or whitespace-only input is rejected before any request, so the dialog is shown
        // only for a real submit.
        if (name.equals("")) {
          ToastUtil.showToast(activity, "姓名不能为空");
        } else {
          loadingDialog.show();
          submitRealName(name);
        }
        break;
      case R.id.txt_header_left:
        finish();
        break;
      default:
    }
  }

  private void submitRealName(final String name) {
    // Without a stored user id, no request is made and the dialog is simply dismissed.
    String userid = AppApplication.getPreference("userid", null);
    if (userid != null) {
      ApiClient.updateRealName(userid, name, AppApplication.getToken(), new GenericCallback<ObjectUtils.Null>() {
        @Override
        public void onResult(int status, ObjectUtils.Null data, String msg, int serverTime) {
          loadingDialog.dismiss();
          // Status 0 saves the name locally and closes the screen; status 41020 shows the server's
          // message; any other status shows the generic change-error string.
          if (status == 0) {
            AppApplication.putPreference("realname", name);
            finish();
          } else if (status == 41020) ToastUtil.showToast(msg);
          else ToastUtil.showToast(getResources().getString(R.string.change_error));
        }
      });
    } else {
      loadingDialog.dismiss();
    }
  }
}
