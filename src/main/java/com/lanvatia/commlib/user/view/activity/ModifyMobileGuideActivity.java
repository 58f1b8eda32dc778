/*
 * Lets the user enter a new 11-digit mobile number and save it to their profile. The layout starts
 * on a guide panel, and tapping the modify link swaps it for the input panel. The confirm button
 * runs submitMobile, which checks the signed-in user and the number's format and sends both
 * through ResumeApi.updateUserInfo. On success the callback stores the number in UserSession,
 * posts event 10020 and closes the screen; on failure it shows the server message.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号
 */
public class ModifyMobileGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in init and read only when the confirm button calls submitMobile.
     */
    private EditText mobileEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_mobile);
        init();
    }

    /**
     * 头部
     */
    private void setupHeader() {
        HeaderView headerView = findViewById(R.id.header);
        headerView.setTitle("绑定手机号");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    private void init() {
        setupHeader();
        mobileEdit = findViewById(R.id.et_new_mobile);
        findViewById(R.id.tv_modify).setOnClickListener(this);
        findViewById(R.id.btn_ensure_modify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The header and both buttons share this listener: setupHeader and init register it, so
        // the header's back view and the two buttons all arrive here.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (R.id.tv_modify == v.getId()) {
            // The guide and the input panel occupy the same space, so one is hidden as the other
            // is shown; nothing switches back except reopening the screen.
            findViewById(R.id.ll_guide).setVisibility(View.GONE);
            findViewById(R.id.ll_new_mobile).setVisibility(View.VISIBLE);
        } else if (R.id.btn_ensure_modify == v.getId()) {
            submitMobile();
        }
    }

    private void submitMobile() {
        String userId = UserSession.getUserId();
        // Without a signed-in user it returns silently: no toast, no loading dialog, no request.
        if (userId == null) {
            return;
        }
        String mobile = mobileEdit.getText().toString();
        // The length test runs first and short-circuits, so a 10-digit entry fails here without
        // StringUtils.isMobile being called.
        if (mobile.length() != 11 || !StringUtils.isMobile(mobile)) {
            ToastUtils.show("手机号格式错误");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", userId);
        params.put("mobile", mobile);

        // The callback dismisses this dialog on both the success and the failure branch.
        showLoading();
        ResumeApi.updateUserInfo(params, new NetCallback() {
            @Override
            public void onResponse(int state, JSONObject json, String msg, int id) {
                dismissLoadingDialog();
                // Only state 0 counts as success; the session is updated before the event is
                // posted and the screen is finished.
                if (state == 0) {
                    UserSession.setMobile(mobile);
                    EventBus.getInstance().post(10020);
                    finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }
}
