/*
 * Lets the user pick a party branch and then resubmits authentication with the name and ID number
 * received as the intent extras "Name" and "ID". Tapping the branch text opens the branch picker.
 * onActivityResult stores the chosen name and id and enables the confirm button, whose click sends
 * them along with the user id and mobile. A "reSelect" extra only changes the button text and the
 * header title.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.partymember.api.PartyMemberApi;

/**
 * 支部选择页面

 */


public class PartyAuthenticationSelectActivity extends BaseActivity {

    /**
     * Read in onCreate before initHeader and initViews, since both of them check it.
     */
    boolean reSelect;
    private TextView branchView;
    private Button confirmButton;
    private HeaderView headerView;
    private Activity activity;
    private Intent intent;

    /**
     * Null until a branch comes back from the picker in onActivityResult; the confirm click sends
     * whatever these hold at that moment.
     */
    private String chosenName;
    private String chosenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_authentication_select);
        reSelect = this.getIntent().getBooleanExtra("reSelect", false); // 是否重新选择
        initHeader();
        initViews();
    }

    private void initViews() {
        // Cached so the click callbacks can read the "Name" and "ID" extras later.
        intent =    getIntent();

        activity = this;
        branchView = findViewById(R.id.txt_party_select);
        confirmButton = findViewById(R.id.btn_party_error);
        if (reSelect) {
            confirmButton.setText("重新提交认证");
        }
        // 提交认证
        confirmButton.setOnClickListener(new View.OnClickListener() {
            // 请求服务器

            @Override
            public void onClick(View v) {
                PartyMemberApi.authenticatePartyMember(com.lanvatia.nflib.api2.UserSession.getUserId(), AppApplication.getMobile(),
                        intent.getStringExtra("Name"),
                        intent.getStringExtra("ID"),
                        chosenName,
                        chosenId, new ResultCallback() {
                            @Override
                            public void onResponse(int code, JSONObject result, String msg, int id) {

                                // On success, the same extras and the chosen branch name go to the
                                // success page with the flag "1". Any other code only shows the
                                // server message and keeps the screen open.
                                if (code == 0) {
                                    ToastUtil.startAuthSuccess(activity,
                                            intent.getStringExtra("Name"),
                                            intent.getStringExtra("ID"),
                                            chosenName,
                                            "1");
                                    PartyAuthenticationSelectActivity.this.finish();
                                } else {
                                    ToastUtil.showToast(msg);
                                }
                            }
                        });
            }
        });
        // 选择支部
        branchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.startSelectBranch(activity);
            }
        });
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_party_err);
        headerView.setTitle("选择支部");
        // When reSelect is true, this replaces the title set just above.
        if (reSelect) {
            headerView.setTitle("正在认证中");
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_header_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED is handled, and the chosen branch arrives with that code under
        // "chosename" and "choiceID". If there is no data or the name is empty, the screen just
        // shows "未选择组织".
        if (resultCode == Activity.RESULT_CANCELED) {
            if (data == null) {
                ToastUtil.showToastWithContext(activity, "未选择组织");
            } else {
                chosenName = data.getStringExtra("chosename");
                chosenId = data.getStringExtra("choiceID");
                if (chosenName == null || chosenName.equals("")) {
                    ToastUtil.showToastWithContext(activity, "未选择组织");
                } else {
                    branchView.setText(chosenName);
                    // The confirm button is styled and enabled only once a non-empty branch name
                    // is known.
                    confirmButton.setBackgroundResource(R.drawable.party_bk_name);
                    confirmButton.setEnabled(true);
                }

            }
        }
    }

}
