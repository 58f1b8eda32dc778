/*
 * Edits the user's real name, which is sent to the server under the "nickname" key together with
 * the user id and area code from UserSession. The save button trims the input and rejects an empty
 * value before submitNickname sends the request through ResumeApi.updateUserInfo. On code 0 the
 * callback stores the name in UserSession, passes it to ChatNavigator and closes the screen.
 * Otherwise it shows either the server's message or a generic failure string, depending on the
 * code.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.ChatNavigator;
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

/**
 * 类描述：修改真实姓名
 */
public class ModifyRealNameActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private Button saveButton;
    private EditText nameEdit;
    /**
     * Set to this in onCreate and used as the Context for the header colour and the empty-name
     * toast.
     */
    private Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_nickname);
        activity = this;
        // initView has to run before setupHeader, because setupHeader dereferences the headerView
        // field that initView assigns.
        initView();
        setupHeader();
    }


    private void setupHeader() {
        headerView.setTitle("姓名修改");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTvRightText("确定");
        headerView.setTvRightTextcolor(ContextCompat.getColor(activity, R.color.nf_orange));
        headerView.setClickListener(this);
    }

    private void submitNickname(final String nickname) {
        String userId = UserSession.getUserId();
        // A null or empty user id ends the call before the loading dialog is shown, so nothing
        // needs dismissing.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        showLoading();
        Map<String, String> query = new HashMap<>();
        query.put("id", userId);
        query.put("nickname", nickname);
        query.put("areacode", UserSession.getAreaId());
        ResumeApi.updateUserInfo(query, new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int code, JSONObject data, String message, int id) {
                dismissLoadingDialog();
                // Code 0 is success. NetCallback.UNLAWFUL_CODE shows the server's own message, and
                // any other code shows the generic change_error string instead.
                if (code == 0) {
                    UserSession.setNickname(nickname);
                    ChatNavigator.getInstance().updateNickname(nickname);
                    finish();
                } else if( code == NetCallback.UNLAWFUL_CODE){
                    ToastUtils.show(message);
                }else {
                    ToastUtils.show(getResources().getString(R.string.change_error));
                }
            }
        });
    }

    private void initView() {
        headerView = findViewById(R.id.header);
        saveButton = findViewById(R.id.btn_save);
        nameEdit = findViewById(R.id.edit_realname);

        // Only the save button is wired here; the header's back view reaches onClick through the
        // listener set in setupHeader.
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            // Trimming makes an input of only spaces equal to "", so it is rejected with a toast
            // and no request is sent.
            String realName = nameEdit.getText().toString().trim();
            if (realName.equals("")) {
                ToastUtils.show(activity, "姓名不能为空");
                return;
            }
            submitNickname(realName);
        }
    }
}
