/*
 * Edits the user's short number. The save button trims the input and rejects it if empty, then
 * submitShortNumber sends the user id and the number through ResumeApi.updateUserInfo. On code 0
 * the callback stores the number in UserSession and closes the screen. Any other code leaves the
 * screen open and shows a toast: the server message for NetCallback.UNLAWFUL_CODE, the generic
 * change_error string otherwise.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ModifyShortnumberActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private Button saveButton;
    private EditText shortNumberEdit;
    /**
     * Set to this in onCreate and used as the Context for the header colour and the empty-input
     * toast.
     */
    private Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_shortnumber);
        activity = this;
        // initView must come first, because setupHeader dereferences headerView, which initView
        // looks up.
        initView();
        setupHeader();
    }


    private void setupHeader() {
        headerView.setTitle("短号修改");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTvRightText("确定");
        headerView.setTvRightTextcolor(ContextCompat.getColor(activity, R.color.nf_orange));
        headerView.setClickListener(this);
    }

    /**
     * 提交服务器修改短号
     */
    private void submitShortNumber(final String shortNumber) {
        // Unlike the other fields sent to the server, only the user id and the number go in this
        // request; a null or empty id returns before any dialog or request.
        String userId = UserSession.getUserId();
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        showLoading();
        Map<String, String> query = new HashMap<>();
        query.put("id", userId);
        query.put("shortNumber", shortNumber);
        // The captured shortNumber is what gets saved to the session on success, so the session
        // matches what was sent even if the field is edited meanwhile.
        ResumeApi.updateUserInfo(query, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int code, JSONObject data, String msg, int id) {
                dismissLoadingDialog();
                // Success needs code exactly 0. NetCallback.UNLAWFUL_CODE shows the server
                // message; every other code falls back to the generic string.
                if (code == 0) {
                    UserSession.setShortNumber(shortNumber);
                    finish();
                } else if(code == NetCallback.UNLAWFUL_CODE){
                    ToastUtils.show(msg);
                } else {
                    ToastUtils.show(getResources().getString(R.string.change_error));
                }
            }
        });
    }

    private void initView() {
        headerView = findViewById(R.id.header);
        saveButton = findViewById(R.id.btn_save);
        shortNumberEdit = findViewById(R.id.edit_shortbumber);

        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            // After trimming, input of only spaces is empty and is rejected here without a
            // request.
            String shortnumber = shortNumberEdit.getText().toString().trim();
            if (StringUtils.isEmpty(shortnumber)) {
                ToastUtils.show(activity, "短号不能为空");
                return;
            }

            submitShortNumber(shortnumber);
        }
    }
}
