/*
 * Collects a real name and an 18-character ID card number and sends them for party member
 * authentication. Text watchers on both fields call updatePushState after every change, and it
 * enables the submit button only for a valid ID and a name of 2 to 4 characters. onFocusChange
 * colours the underlines and shows an error when a field is left empty. Submitting shows the
 * loading dialog and calls the API with the user id and mobile. On success or general failure the
 * screen opens a result page and closes; when the ID is already in use it shows a toast and stays
 * open.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.partymember.api.PartyMemberApi;
import com.lanvatia.wubacountry.utils.IdCardUtils;

/**
 * 党员认证 【党员推送页】
 */


public class PartyAuthenticationActivity extends BaseActivity implements View.OnFocusChangeListener {

    private Button pushButton;
    private EditText nameEdit;
    private EditText idNumEdit;
    private View nameUnderline;
    private View idNumUnderline;
    private TextView nameErrorView;
    private TextView idNumErrorView;
    private HeaderView headerView;
    /**
     * Used as the Context for ContextCompat and the loading dialog. findViews reads it, so
     * onCreate must assign it before calling findViews.
     */
    private Activity activity;
    private LoadingDialog loadingDialog;
    private TextView headerLeftView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_authentication_push);
        activity = this;
        // initHeader and findViews must run before the bind methods, which use the views those two
        // look up.
        initHeader();
        findViews();
        bindPushButton();
        bindNameWatcher();
        bindIdNumWatcher();
    }

    // push点击事件
    private void bindPushButton() {
        pushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求服务器
                loadingDialog.show();
                submitAuthentication();
            }
        });
    }

    // 文本框事件监听
    private void bindIdNumWatcher() {
        idNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers call the same check, so editing either field re-evaluates the
                // button.
                updatePushState(); // 改变推送按钮的状态
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 文本框事件监听
    private void bindNameWatcher() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePushState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //输入检查
    private void updatePushState() {
        // 判断是不是18位
        if (idNumEdit.getText().length() == 18) {
            // An 18-character number that fails IdCardUtils shows the format error, and this
            // branch leaves the button's state unchanged.
            if (IdCardUtils.isValidIdCard(idNumEdit.getText().toString())) {
                // 判断姓名
                if (nameEdit.length() < 5 && nameEdit.length() > 1) {
                    pushButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.party_bk_name));
                    pushButton.setEnabled(true);
                } else {
                    pushButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.ccgray));
                    pushButton.setEnabled(false);
                }
            } else {
                // 显示提示
                idNumErrorView.setVisibility(View.VISIBLE);
                idNumErrorView.setText("身份证格式不正确");
            }
        } else {
            pushButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.ccgray));
            pushButton.setEnabled(false);
            idNumErrorView.setVisibility(View.GONE);

        }
    }

    private void findViews() {
        nameEdit = findViewById(R.id.edit_party_authentication_name);
        idNumEdit = findViewById(R.id.edit_party_authentication_num);
        nameUnderline = findViewById(R.id.view_party_name);
        idNumUnderline = findViewById(R.id.view_party_num);
        nameErrorView = findViewById(R.id.txt_party_error_name);
        idNumErrorView = findViewById(R.id.txt_party_error_num);
        pushButton = findViewById(R.id.btn_party_push);
        // Created here, so activity must already be assigned when this runs.
        loadingDialog = new LoadingDialog(activity);
        nameEdit.setOnFocusChangeListener(this);
        idNumEdit.setOnFocusChangeListener(this);
    }

    private void initHeader() {
        headerView = findViewById(R.id.headerview_party);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("党员认证");
        headerLeftView = findViewById(R.id.txt_header_left);
        headerLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.edit_party_authentication_name) {
            if (hasFocus) {
                // When the field gains focus it gets a red underline and a hint, and its error is
                // cleared.
                nameUnderline.setBackgroundColor(getResources().getColor(R.color.red));
                nameEdit.setHint("请填写真实姓名，2-4个汉字");
                nameErrorView.setVisibility(View.GONE);
            } else {
                nameUnderline.setBackgroundColor(getResources().getColor(R.color.cegray));
                if (nameEdit.getText().length() == 0 || nameEdit.getText().toString().equals("")) {
                    nameErrorView.setVisibility(View.VISIBLE);
                    nameErrorView.setText("忘记填写姓名");
                } else {
                    nameErrorView.setVisibility(View.GONE);
                }
            }
        }
        if (v.getId() == R.id.edit_party_authentication_num) {
            if (hasFocus) {
                idNumUnderline.setBackgroundColor(getResources().getColor(R.color.red));
                idNumEdit.setHint("请填写18位的真实身份证号码");
                idNumErrorView.setVisibility(View.GONE);
            } else { // 失去焦点
                idNumUnderline.setBackgroundColor(getResources().getColor(R.color.cegray));
                if (idNumEdit.getText().length() == 0 || idNumEdit.getText().toString().equals("")) {
                    idNumErrorView.setVisibility(View.VISIBLE);
                    idNumErrorView.setText("忘记填写身份证");
                } else {
                    // On blur, a non-empty number of any length other than 18 hides the error. At
                    // 18 characters, the format error set by updatePushState stays as it is.
                    if (idNumEdit.getText().length() != 18) {
                        idNumErrorView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    // 网络请求
    private void submitAuthentication() {
        // The two empty strings sit where PartyAuthenticationSelectActivity passes the chosen
        // branch name and id, so no branch is sent from this screen.
        PartyMemberApi.authenticatePartyMember(com.lanvatia.nflib.api2.UserSession.getUserId(), AppApplication.getMobile(), nameEdit.getText().toString(), idNumEdit.getText().toString(),"","", new ResultCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                loadingDialog.dismiss(); // 响应请求
                // Code 0 means success. The branch id, ID number and branch name are read from the
                // "result" object, and the success page receives the flag "0", whereas the
                // branch-selection screen passes "1".
                if (code == 0) {
                    // 认证成功
                    JSONObject resultObject = result.getJSONObject("result");
                    String tipText = nameEdit.getText().toString();
                    String partyBranchid = resultObject.getString("partyBranchid"); // 支部ID
                    String idNumber = resultObject.getString("idnumber");// 身份证号
                    String partyBranchname = resultObject.getString("partyBranchname");// 支部名字
                    // 跳转到认证成功页面
                    ToastUtil.startAuthSuccess(PartyAuthenticationActivity.this, tipText, idNumber, partyBranchname, "0");
                    // The branch is saved after the success page is started and before this screen
                    // closes.
                    saveBranchInfo(partyBranchid, partyBranchname);
                    finish();
                } else if (code == 40008) {
                    // 身份证号已存在
                    ToastUtil.showToastWithContext(getBaseContext(), "党员认证信息已被使用");
                } else {
                    // 认证失败
                    ToastUtil.startAuthFailure(PartyAuthenticationActivity.this, nameEdit.getText().toString(), idNumEdit.getText().toString(), false);
                    finish();
                }
            }
        });


    }

    /**
     * Stores the branch under the keys "partyBranchid" and "partyBranchname" through
     * AppApplication.
     */
    private void saveBranchInfo(String branchID,String branchName){
        AppApplication.putString("partyBranchid",branchID);
        AppApplication.putString("partyBranchname",branchName);
    }
}
