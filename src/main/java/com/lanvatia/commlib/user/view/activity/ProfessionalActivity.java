/*
 * Edits the user's personal introduction, which is stored as the "work" field. The editor is
 * prefilled from the "workJson" preference. On confirm the text is checked for being non-empty and
 * free of special characters, then sent with the session user id through ResumeApi.updateWork. A
 * return code of 0 saves the text back into the preference and closes the screen; any other code
 * shows the server message.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息界面- 修改个人资料-专长、技能
 *
 */
public class ProfessionalActivity extends BaseActivity implements View.OnClickListener {

    private TipsEditText workAddressEdit;

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.header);
        headerView.setTitle("个人简介");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    private void initView() {
        initHeader();
        workAddressEdit = findViewById(R.id.et_work_address);
        workAddressEdit.setTextSize(14);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        // Prefills from the last successfully saved value, since the preference is only written
        // after a successful update.
        String work = PreferenceHelper.getInstance().getStringPref("workJson", "");
        if (!StringUtils.isEmpty(work)) {
            workAddressEdit.setText(work);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_career);
        initView();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.txt_header_left) {
            finish();
        } else if (vId == R.id.btn_ok) {
            String userId = UserSession.getUserId();
            // Without a logged-in user the click is ignored silently, before any loading dialog is
            // shown.
            if (StringUtils.isEmpty(userId)){
                return;
            }
            final String work = workAddressEdit.getContent();

            // The loading dialog is shown before validation, so every early return below has to
            // dismiss it again.
            showLoading();

            if (StringUtils.isEmpty(work)) {
                ToastUtils.show("请填写个人简介相关信息");
                dismissLoadingDialog();
                return;
            }
            // StringUtils.hasSpecialChar decides which characters are rejected.
            if (StringUtils.hasSpecialChar(work)) {
                ToastUtils.show("个人简介中不能含有特殊字符");
                dismissLoadingDialog();
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("id", userId);
            params.put("work", work);
            // work is final so this callback can capture it and write it into the preference on
            // success.
            ResumeApi.updateWork(params, new NetCallback() {
                @Override
                public void onResponse(int returnCode, JSONObject jsonObject, String msg, int requestId) {
                    dismissLoadingDialog();
                    // Asks for fresh user info after every update, whatever the result; the
                    // response is not used here.
                    NflibApi.getUserInfo(UserSession.getUserId(), new NetCallback() {
                        @Override
                        public void onResponse(int returnCode, JSONObject jsonObject, String msg, int id) {

                        }
                    });

                    // A return code of 0 means success; only then is the preference updated and
                    // the screen closed, so a failure keeps the user's text in the editor.
                    if (returnCode == 0) {     // 成功
                        PreferenceHelper.getInstance().putStringPref("workJson", work);
                        ToastUtils.show("更新成功");
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }
}
