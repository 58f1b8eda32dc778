/*
 * Shows the outcome of a member identity verification passed in through intent extras: "0" means
 * success, "1" means in progress and "2" means mismatch. Each state gets its own icon, text and
 * button action. onCreate reads the extras and fills the name, branch and masked ID number in
 * initViews before updateResultState picks a state, because the button handlers use userName and
 * idCard. For any non-null flag, it then fetches the branch contact for the branch id stored in
 * preferences. Once loaded, the contact line can be tapped to confirm and place a call.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;

public class PartyDetailsActivity extends Activity implements View.OnClickListener {
    /**
     * Set to this in onCreate; the anonymous listeners use it for navigation, dialogs and calls.
     */
    private Activity activity;
    private HeaderView header;
    private Intent intent;
    private Button submitButton;
    private String idCard;
    private String userName;
    private String resultFlag;
    private String branchName;
    private TextView resultIdView;
    private TextView resultNameView;
    private TextView resultBranchView;
    private TextView resultImageText;
    private TextView resultText;
    private TextView orgNameView;
    /**
     * Holds a number only after loadPrincipal finds both a principal name and a mobile. onClick
     * treats an empty value as "do nothing".
     */
    private String principalPhone;


    private void initViews() {
        resultIdView = findViewById(R.id.txt_party_result_id);
        resultNameView = findViewById(R.id.txt_party_result_name);
        resultImageText = findViewById(R.id.txt_party_result_image);
        resultText = findViewById(R.id.txt_party_result_txt);
        // 所属党组织名称
        resultBranchView = findViewById(R.id.txt_party_result_branch);
        intent = getIntent();
        orgNameView = findViewById(R.id.tv_org_name);
        orgNameView.setOnClickListener(this);

        resultFlag = intent.getStringExtra("flag");
        branchName = intent.getStringExtra("partyBranch");
        idCard = intent.getStringExtra("ID");
        userName = intent.getStringExtra("Name");
        try {
            resultNameView.setText(userName);
            resultBranchView.setText(branchName);
            // Keeps the first 2 characters and everything from index 17, with 15 stars between. An
            // 18-character number stays 18 characters, with only its first two and last characters
            // shown. A null number, or one shorter than 17 characters, throws here and the ID view
            // stays unset, while name and branch were already filled.
            resultIdView.setText(idCard.substring(0, 2) + "***************" + idCard.substring(17));
        } catch (Exception e) {
            // 身份证号为空或长度不足时忽略
        }
    }

    private void initHeader() {
        header = findViewById(R.id.header_party);
        header.setTitle("认证详情");
        header.setLeftIcon(R.mipmap.title_back);

        header.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.txt_header_left) {
                    finish();
                }
            }
        });

    }

    // 正在认证中
    private void showVerifying(){
        Drawable verifyingDrawable = getResources().getDrawable(R.mipmap.party_authentication);
        verifyingDrawable.setBounds(0, 0, verifyingDrawable.getMinimumWidth(), verifyingDrawable.getMinimumHeight());
        resultImageText.setCompoundDrawables(null, verifyingDrawable, null, null);
        resultImageText.setTextColor(getResources().getColor(R.color.black59));
        resultImageText.setText("正在认证中");
        submitButton = findViewById(R.id.btn_party_resulst);
        submitButton.setText("重新提交认证");
        submitButton.setBackgroundResource(R.color.nf_orange);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After handing off to re-submission, this screen closes so it is not left behind
                // the new one.
                PartyNavigator.reSubmitAuth(activity,userName,idCard,true);
                finish();
            }
        });
    }
    // 匹配失败
    private void showMismatch(){
        Drawable mismatchDrawable = getResources().getDrawable(R.mipmap.party_manual_error);
        mismatchDrawable.setBounds(0, 0, mismatchDrawable.getMinimumWidth(), mismatchDrawable.getMinimumHeight());
        resultImageText.setCompoundDrawables(null, mismatchDrawable, null, null);
        resultImageText.setText("匹配失败");
        resultImageText.setTextColor(getResources().getColor(R.color.nf_orange));
        resultText.setVisibility(View.VISIBLE);
        submitButton = findViewById(R.id.btn_party_resulst);
        submitButton.setText("重新认证");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PartyNavigator.reAuth(activity,userName,idCard);
                finish();
            }
        });
    }

    /**
     * A null flag skips everything, including loadPrincipal. A non-null flag other than "0", "1"
     * or "2" changes no state view but still loads the principal.
     */
    private void updateResultState() {
        if (resultFlag != null) {
            if (resultFlag.equals("0")) {
                showSuccess();
            } else if (resultFlag.equals("1")) {
                showVerifying();
            } else if (resultFlag.equals("2")) {
                showMismatch();
            }
            loadPrincipal();
        }
    }

    private void showSuccess() {
        Drawable matchingDrawable = getResources().getDrawable(R.mipmap.party_emblem);
        matchingDrawable.setBounds(0, 0, matchingDrawable.getMinimumWidth(), matchingDrawable.getMinimumHeight());
        resultImageText.setCompoundDrawables(null, matchingDrawable, null, null);
        resultImageText.setText("认证成功");
        submitButton = findViewById(R.id.btn_party_resulst);
        // Only the success state hides the button; the other two states give it new text and a new
        // target.
        submitButton.setVisibility(View.GONE);
    }

    /**
     * Uses the branch id from preferences, not the "partyBranch" extra. A non-zero code hides the
     * line but leaves principalPhone as it was.
     */
    public void loadPrincipal() {
        PartyApi.getPartyInfo(PreferenceHelper.getPartyBranchId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonObject, String msg, int id) {
                if (code == 0) {
                    // Both the name and the mobile must be present before the line is shown and
                    // made callable.
                    if (!TextUtils.isEmpty(jsonObject.getString("partyPrincipal")) && !TextUtils.isEmpty(jsonObject.getString("partyPrincipalMobile"))) {
                        orgNameView.setVisibility(View.VISIBLE);
                        principalPhone = jsonObject.getString("partyPrincipalMobile");
                        orgNameView.setText("组织负责人  " + jsonObject.getString("partyPrincipal") + "  " + principalPhone);
                    } else {
                        orgNameView.setVisibility(View.GONE);
                        principalPhone = null;
                    }
                } else {
                    orgNameView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_org_name) {
            //未设置不能点击
            if (TextUtils.isEmpty(principalPhone)) {
                return;
            }
            // Confirming calls principalPhone through PhoneCaller; cancelling only closes the
            // dialog.
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, 1);
            confirmDialog.setTitle("提示");
            confirmDialog.setMessage("确定拨打电话？");
            confirmDialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    PhoneCaller.call(activity, principalPhone);
                }
            });

            confirmDialog.setNegativeButton("取消", new ConfirmDialog.CancelListener() {
                @Override
                public void onCancel() {

                }
            });

            confirmDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews fills the fields the state handlers read, and activity must
        // be set before any listener runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_authentication_resulst);
        activity = this;
        initViews();
        initHeader();
        updateResultState();
    }

}
