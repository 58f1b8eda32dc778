/*
 * Form for editing the signed-in user's helper registration: a name, an organisation, a leader
 * switch, and a village that is needed only when the switch is on. onCreate reads the stored
 * values from preferences before initView puts them into the views. The organisation choice
 * arrives as a PoorOrgBean EventBus event, and the village choice returns through onActivityResult
 * with result code 10. submit validates the form, sends it through PovertyApi.updateHelperInfo,
 * and on success closes the screen and posts a VerifyEvent. The phone is always the session mobile
 * and cannot be edited.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.poverty.model.PoorOrgBean;
import com.lanvatia.poverty.model.VerifyEvent;

import org.greenrobot.eventbus.Subscribe;

public class VerifyActivity extends BaseActivity implements View.OnClickListener {

    public EditText phoneInput;//手机号

    public EditText nameInput;//姓名

    LinearLayout unitLayout;//单位

    LinearLayout villageLayout;//片区地点

    TextView unitText;//单位

    TextView villageText;//片区地点

    ImageView switchIcon;//开关

    String cadreName;//名称

    String orgName; //单位名称

    /**
     * Filled from preferences or from a PoorOrgBean event, and sent along with the organisation
     * name.
     */
    String orgId; //单位id

    String villageName; //片区地点名称

    String villageCode; //片区地点id

    HeaderView headerView;

    /**
     * 1 when the leader switch is on, 0 when it is off. Only the switch toggles it after it is
     * loaded.
     */
    private Integer isLeader = 0;

    Button submitButton;//提交

    private void initView(){
        headerView = findViewById(R.id.verify_headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("帮扶干部登记修改");
        headerView.setHeaderClickListener(VerifyActivity.this);
        phoneInput = findViewById(R.id.et_renzheng_phone);
        nameInput = findViewById(R.id.et_renzheng_name);
        villageLayout = findViewById(R.id.ll_invillage);
        villageText = findViewById(R.id.tv_invillage);
        submitButton = findViewById(R.id.bt_renzheng);
        unitLayout = findViewById(R.id.ll_danwei);
        unitText = findViewById(R.id.tv_danwei);
        switchIcon = findViewById(R.id.iv_swibt);
        phoneInput.setText(UserSession.getMobile());
        phoneInput.setFocusable(false);
        phoneInput.setEnabled(false);//手机号不可修改
        submitButton.setOnClickListener(this);
        switchIcon.setOnClickListener(this);
        unitLayout.setOnClickListener(this);
        villageLayout.setOnClickListener(this);

        if(isLeader==1){
            switchIcon.setImageResource(R.mipmap.icon_swi_yes);
        }else{
            switchIcon.setImageResource(R.mipmap.icon_swi_no);
        }


        if(!StringUtils.isEmpty(orgName)){
            unitText.setText(orgName);
        }

        if(!StringUtils.isEmpty(villageName)){
            villageText.setText(villageName);
        }

        // Falls back to the session nickname when no "ganbuname" preference is stored.
        cadreName = PreferenceHelper.getInstance().getStringPref("ganbuname", UserSession.getNickname());

        if (!StringUtils.isEmpty(cadreName)) {
            nameInput.setText(cadreName);
        }

        // Runs after the village text is filled, so a user who is not a leader ends up with an
        // empty village text and code.
        updateVillageVisibility();

    }

    /**
     * EventBus handler for an organisation choice. It updates both the id and the label that
     * submit later reads back as orgName.
     */
    @Subscribe
    public void PoorOrgBean(PoorOrgBean poorOrgBean) {
        if (poorOrgBean != null) {
            orgId = poorOrgBean.id;
            orgName = poorOrgBean.name;
            unitText.setText(orgName);
        }

    }

    /*
     *  初始化片区地点区域
     */
    private void updateVillageVisibility() {
        // Turning leader off clears the village code and text, so an earlier choice is never
        // submitted. Turning it back on leaves the village empty until a new one is picked.
        if (isLeader == 0) {
            villageLayout.setVisibility(View.GONE);
            villageCode="";
            villageText.setText("");
        } else {
            villageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交审核
     */
    private void submit() {
        cadreName = nameInput.getText().toString();
        // The organisation name is read back from the label, so it is either the stored name or
        // the name from the last event.
        orgName = unitText.getText().toString();
        String memo = "";//备注
        final String phone = UserSession.getMobile();
        if (StringUtils.isEmpty(cadreName) || StringUtils.isEmpty(orgName)) {
            ToastUtils2.show("信息不能为空！");
            return;
        }

        // A leader must have a village before submitting.
        if(isLeader==1 && StringUtils.isEmpty(villageCode)){
            ToastUtils2.show("驻村干部请选择驻村地点！");
            return;
        }

         showLoading();
         // The session mobile fills both of the first two arguments, and memo is always empty.
         PovertyApi.updateHelperInfo(phone, phone, cadreName, orgName, memo,orgId,isLeader,villageCode, new NetCallback() {
             @Override
             public void onResponse(int resultCode, JSONObject jsonObject, String errorMessage, int id) {
                 dismissLoadingDialog();
                 // The server message is shown whether the call succeeds or fails.
                 ToastUtils2.show(getApplication(), errorMessage);
                 if (resultCode == 0) {
                     finish();
                     AppRouter.route("");
                     // Posted after finish so other subscribers can react to the updated
                     // registration.
                     EventBusUtils.post(new VerifyEvent());
                 }
             }
         });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 carries the picked area's "name" and "id". The request code is not
        // checked.
        if (resultCode == 10) {
            villageText.setText(data.getStringExtra("name"));
            villageCode = data.getStringExtra("id");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }  else if (v.getId() == R.id.ll_danwei) {
            PovertyNavigator.openOrgSelect(mContext);

        } else if (v.getId() == R.id.bt_renzheng) {
            submit();
        }  else if (v.getId() == R.id.ll_invillage) {
            AppRouter.openAreaSelect(mContext, "asset", "选择地区");
        } else if(v.getId() == R.id.iv_swibt){
            // Flips the flag and its icon together, then shows or clears the village row to match.
            if(isLeader==0){
                switchIcon.setImageResource(R.mipmap.icon_swi_yes);
                isLeader = 1;
            }else{
                switchIcon.setImageResource(R.mipmap.icon_swi_no);
                isLeader = 0;
            }

            updateVillageVisibility();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so PoorOrgBean events reach this screen
        // only while it exists.
        EventBusUtils.register(this);
        setContentView(R.layout.act_helper_verify);
        // Preferences are read before initView because initView fills the views from these fields.
        isLeader = PreferenceHelper.getInstance().getIntPref("isleader", 0);
        orgName = PreferenceHelper.getInstance().getStringPref("ganbuorgname", "");
        orgId = PreferenceHelper.getInstance().getStringPref("orgid", "");
        villageName = PreferenceHelper.getInstance().getStringPref("invillage_name", "");
        villageCode = PreferenceHelper.getInstance().getStringPref("invillage_code", "");
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
