/*
 * Shows one member's details taken from intent extras and lets a reviewer approve or reject that
 * member's verification through PartyApi.verifyMember. readIntentExtras must run before initView,
 * since initView reads the button flag. A successful reply shows a toast, posts event 10024 on the
 * EventBus and closes the screen. A failed reply shows the server message and keeps the screen
 * open.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;

public class PartyCheckActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TextView nameText, phoneText, idNumberText, partyNameText;
    private Button yesButton, noButton;

    /**
     * All values are filled from intent extras in readIntentExtras. userId, recordId and
     * partyBranchId are sent with the verification; the rest are displayed or decide button
     * visibility.
     */
    String phone, userName, partyName, userId, showButtons, recordId, partyBranchId,idCard;

    private void readIntentExtras(){
        phone = getIntent().getStringExtra("phone");
        userName = getIntent().getStringExtra("name");
        partyName = getIntent().getStringExtra("partyname");
        userId = getIntent().getStringExtra("userid");
        showButtons = getIntent().getStringExtra("isshowbut");
        recordId = getIntent().getStringExtra("id");
        partyBranchId = getIntent().getStringExtra("partyBranchid");
        idCard=getIntent().getStringExtra("idcard");

    }

    // intialize header
    private void initHeader(){
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("党员详情");
        // The activity handles header clicks in onClick, where the left header view finishes the
        // screen.
        headerView.setHeaderClickListener(this);
    }

    private void initView(){
        headerView = findViewById(R.id.head_view);
        // headerView must be looked up before initHeader, which configures it.
        initHeader();
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        idNumberText = findViewById(R.id.tv_idnumber);
        partyNameText = findViewById(R.id.tv_partyname);
        yesButton = findViewById(R.id.btn_Yes);
        noButton = findViewById(R.id.btn_No);

        // The buttons are made visible only when the flag is "1". Otherwise they keep the layout's
        // visibility, though listeners are attached either way.
        if (showButtons.equals("1")) {
            yesButton.setVisibility(View.VISIBLE);
            noButton.setVisibility(View.VISIBLE);
        }
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    public void submitVerification(String result) {
        String agree = result;
        PartyApi.verifyMember(agree, userId, recordId, partyBranchId, new NetCallback() {
            @Override
            public void onResponse(int ret, JSONObject object, String msg, int id) {
                if (ret == 0) {
                    // "1" means approval, as sent by the yes button. Any other value, such as "2"
                    // from the no button, shows the failure toast.
                    if (agree.equals("1")) {
                        ToastUtils.showToast("认证成功");
                    } else {
                        ToastUtils.showToast("认证失败");
                    }
                    // Posted before finishing so subscribers can react to the changed verification
                    // state.
                    EventBus.getInstance().post(10024);
                    PartyCheckActivity.this.finish();
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Yes:
                submitVerification("1");
                break;
            case R.id.btn_No:
                submitVerification("2");
                break;
            case R.id.txt_header_left:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_partycheck);

        readIntentExtras();
        initView();

        nameText.setText(userName);
        phoneText.setText(phone);
        partyNameText.setText(partyName);
        idNumberText.setText(idCard);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
