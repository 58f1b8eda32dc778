/*
 * Collects the user's ID number at the "/comm/modifyid" route and saves it to the profile. The
 * submit button rejects an empty entry or one whose length is outside 15 to 20 characters, then
 * sends the user id and number through ResumeApi.updateUserInfo. On state 0 the callback stores
 * the number in the "idnumber" preference and shows a toast. It then opens the salary module if
 * the launching intent's "from" extra is "salary", or calls AppRouter.openNextPage otherwise.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改身份证信息页
 */
@Route(path = "/comm/modifyid")
public class ModyfyIdnumberActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;
    EditText idEdit;
    Button submitButton;
    HeaderView headerView;
    /**
     * Shared between the click handler and the network callback; the callback stores whatever the
     * most recent click put here.
     */
    String idNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_modifyid);
        initView();
        setupHeader();
    }

    private void setupHeader() {
        // The header id here is head_view, which differs from the other edit screens' layouts.
        headerView = findViewById(R.id.head_view);
        headerView.setTitle("认证身份");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    private void initView() {
        submitButton = findViewById(R.id.bt_submit);
        idEdit = findViewById(R.id.edit_idnumber);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idNumber = idEdit.getText().toString();
                if (StringUtils.isEmpty(idNumber)) {
                    ToastUtils.show("请填写身份证");
                } else if (idNumber.length()<15||idNumber.length()>20){
                    ToastUtils.show("身份证不合法!");
                }else {
                    Map<String,String> params = new HashMap<>();
                    params.put("id",UserSession.getUserId());
                    params.put("idnumber",idNumber);

                    // No loading dialog is shown for this request, so nothing has to be dismissed
                    // in the callback.
                    ResumeApi.updateUserInfo(params, new NetCallback() {
                        @Override
                        public void onResponse(int state, JSONObject json, String msg, int id) {
                            if (state==0){
                                // finish only marks the activity to close; the preference write,
                                // toast and navigation below still run in this callback.
                                finish();
                                PreferenceHelper.getInstance().putStringPref("idnumber",idNumber);
                                ToastUtils.show("身份证认证成功");
                                // Calling equals on the literal returns false when the "from"
                                // extra is missing, so that case goes to AppRouter.openNextPage.
                                if("salary".equals(getIntent().getStringExtra("from"))){
                                    ModuleRouter.openSalary(activity,"");
                                }else {
                                    AppRouter.openNextPage("");
                                }
                            }
                            else {
                                ToastUtils.show(msg);
                            }
                        }
                    });

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the header's back view comes here; the submit button has its own listener set in
        // initView.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }
}
