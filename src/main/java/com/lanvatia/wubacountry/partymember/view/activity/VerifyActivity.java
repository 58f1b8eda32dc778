/*
 * Registers the signed-in user as a helper cadre through a form with phone, name, work unit and
 * region. The phone field is filled from the stored user mobile and locked. The region is picked
 * on a separate selection screen, and its id comes back through onActivityResult into regionId.
 * submit sends the form to PovertyApi.registerHelper only when all four values are non-empty, so
 * nothing can be sent until a region has been returned. A successful reply stores the "isverify"
 * flag and closes the screen.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.nflib.utils.ToastUtils;

/**
 * 类描述：帮扶干部
 */

public class VerifyActivity extends BaseActivity implements View.OnClickListener {

    HeaderView headView;
    public EditText phoneEdit, nameEdit, unitEdit;
    Button verifyButton;
    private LoadingDialog loadingDialog;
    /**
     * phone, name and unit are read again from the inputs on every submit. regionId is set only in
     * onActivityResult and stays null until a region result arrives.
     */
    String phone, name, regionId, unit;
    private TextView regionText;
    private LinearLayout regionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_helper_verify);
        initViews();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        headView = (HeaderView) findViewById(R.id.verify_headView);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("帮扶干部登记");
        // Header clicks go to onClick, where the left icon's id closes the screen.
        headView.setHeaderClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_renzheng_phone);
        nameEdit = (EditText) findViewById(R.id.et_renzheng_name);
        verifyButton = (Button) findViewById(R.id.bt_renzheng);
        unitEdit = (EditText) findViewById(R.id.et_text_danwei);
        phoneEdit.setText(AppApplication.getUserMobile());
        regionText = (TextView) findViewById(R.id.tv_found_rigion);
        regionLayout = (LinearLayout) findViewById(R.id.ll_found_rigion);
        // Making the prefilled mobile non-focusable stops it being edited, so the submitted phone
        // stays the logged-in number.
        phoneEdit.setFocusable(false);
        verifyButton.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_renzheng:
                submit();
                break;
            case R.id.txt_header_left:
                this.finish();
                break;
            case R.id.ll_found_rigion:
                // The picked region is taken up in onActivityResult, which accepts only request
                // and result code 10.
                ToastUtil.startRegionSelect(mContext, "asset", "选择地区");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 10 and data non-null. Any other result, such as a cancelled pick,
        // leaves regionText and regionId unchanged.
        if (requestCode==10&&resultCode==10&&data!=null){
            String name=data.getExtras().getString("name");
            String id=data.getExtras().getString("id");
            regionText.setText(name);
            regionId=id;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submit() {
        phone = phoneEdit.getText().toString();
        name = nameEdit.getText().toString();
        unit = unitEdit.getText().toString();
        // userId comes from the same stored mobile as the phone field, so both arguments carry the
        // same number.
        String userId = AppApplication.getUserMobile();
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(phone) || StringUtils.isEmpty(unit) || StringUtils.isEmpty(regionId)) {
            ToastUtils.show(getApplication(),"信息不能为空！");
        } else {
            loadingDialog.show();
            PovertyApi.registerHelper(phone, userId, name, unit, regionId,new ResultCallback() {
                @Override
                public void onResult(int errorCode, JSONObject result, String errorMsg, int index) {
                    // The dialog is closed and the server message is shown whatever the outcome.
                    // Only errorCode 0 stores the flag and closes the screen, so after a failure
                    // the form stays filled for another try.
                    loadingDialog.dismiss();
                    ToastUtil.showToast(getApplication(), errorMsg);
                    if (errorCode == 0) {
                        AppApplication.putBoolean("isverify", true);
                        VerifyActivity.this.finish();
                    }
                }
            });
        }
    }

}
