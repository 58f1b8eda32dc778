/*
 * Lets a reviewer approve or reject a points application passed in the intent under
 * "detail_integral". The starting status also comes from the intent and picks which of two panels
 * is visible: an approve panel with a points value box, or a reject panel with a reason box.
 * Tapping pass or no-pass switches status and the panel, and the points item can be replaced
 * through the selection screen. Submit sends PartyApi.auditIntegral with the fields of the current
 * status. On success the screen closes and posts event 10025 on the shared EventBus.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.IntegralSourceBean;
import com.lanvatia.wubacountry.partymember.model.IntegralsBean;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DecimalInputFilter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PartyMemberActions;

import com.alibaba.fastjson.JSONObject;

/**
 * 党员端－审核加分
 */
public class PartyIntegralAuditActivity extends BaseActivity implements View.OnClickListener{

    private TextView noPassView; //不通过
    private TextView passView; //通过
    private EditText valueEdit; //积分值输入
    private EditText reasonEdit; //不通过原因
    /**
     * 1 means pass and 2 means no-pass; initData overwrites the initial 1 with the intent value,
     * which is 0 when the extra is absent.
     */
    private int status = 1; // 审核是否通过 1：通过，2：不通过
    private IntegralsBean.IntegralBean integral;
    private TextView sourceView;
    /**
     * Null unless a new item is chosen, in which case submit sends an empty item id.
     */
    private IntegralSourceBean.ListBean selectedSource ;

    private void initHeader(){
        HeaderView headView = findViewById(R.id.headview);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("审核");
        headView.setHeaderClickListener(this);
    }

    /**
     * Only index 1 shows the pass panel; every other value, 0 included, shows the no-pass panel
     * and highlights its tab.
     */
    private void switchTab(int index){
        if (index == 1){
            findViewById(R.id.ll_nopass).setVisibility(View.GONE);
            findViewById(R.id.ll_pass).setVisibility(View.VISIBLE);

            passView.setBackgroundResource(R.drawable.nf_white_bg_orange_border);
            passView.setTextColor(ContextCompat.getColor(this,R.color.nf_orange));

            noPassView.setBackgroundResource(R.drawable.nf_white_bg);
            noPassView.setTextColor(ContextCompat.getColor(this,R.color.text9B9E));
        }else {
            findViewById(R.id.ll_pass).setVisibility(View.GONE);
            findViewById(R.id.ll_nopass).setVisibility(View.VISIBLE);

            noPassView.setBackgroundResource(R.drawable.nf_white_bg_orange_border);
            noPassView.setTextColor(ContextCompat.getColor(this,R.color.nf_orange));

            passView.setBackgroundResource(R.drawable.nf_white_bg);
            passView.setTextColor(ContextCompat.getColor(this,R.color.text9B9E));
        }
    }

    private void initData(){

        integral = (IntegralsBean.IntegralBean) getIntent().getSerializableExtra("detail_integral");
        status = getIntent().getIntExtra("status", 0);

        noPassView = findViewById(R.id.txt_nopass);
        passView = findViewById(R.id.txt_pass);
        sourceView = findViewById(R.id.tv_source);

        valueEdit = findViewById(R.id.et_integral_value);
        // The decimal filter is set to one decimal place and the length filter caps the text at
        // five characters, so an entry like 123.5 just fits.
        InputFilter numberFilter = new DecimalInputFilter();
        ((DecimalInputFilter) numberFilter).setDecimalLength(1);
        InputFilter input2 =  new InputFilter.LengthFilter(5);
        valueEdit.setFilters(new InputFilter[]{numberFilter,input2});

        reasonEdit = findViewById(R.id.et_nopass_reason);

        // Shows the rule name of the passed application until another item is chosen.
        if (integral != null){
            sourceView.setText(integral.ruleName);
        }

        passView.setOnClickListener(this);
        noPassView.setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        findViewById(R.id.ll_source).setOnClickListener(this);

        // 切换状态
        switchTab(status);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;


        // Request code 0 returns the chosen item under "select", and its name replaces the one
        // shown.
        if (requestCode == 0){
            IntegralSourceBean.ListBean selected = (IntegralSourceBean.ListBean) data.getSerializableExtra("select");
            sourceView.setText(selected.name);
            selectedSource = selected;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_pass:
                status = 1;
                switchTab(status);
                break;
            case R.id.txt_nopass:
                status = 2;
                switchTab(status);
                break;
            case R.id.ll_submit:
                // Only the field for the current status is read, and the other is sent as an empty
                // string, so a pass carries no reason and a no-pass carries no value.
                String value = "";
                String reason = "";
                if (status == 1){ //审核通过
                    value = valueEdit.getText().toString();
                    if (StringUtils.isEmpty(value)){
                        ToastUtils.show("请输入积分值");
                        return;
                    }
                }else{ //审核不通过
                    reason = reasonEdit.getText().toString();
                    // The reason is not required; it is only checked for special characters.
                    if (StringUtils.hasSpecialChar(reason)){
                        ToastUtils.show("不通过原因说明中不能含有特殊字符");
                        return;
                    }
                }

                String eventId = "";
                if (selectedSource != null){
                    eventId = selectedSource.id;
                }

                // Status is sent as its decimal string, for example "1" for pass.
                PartyApi.auditIntegral(integral.id, value, eventId, reason, String.valueOf(status), new NetTypedCallback<JSONObject>() {
                    @Override
                    public void onResult(int code, JSONObject result, String msg, int total) {
                        if (code == 0){
                            ToastUtils.show("提交成功");
                            // finish only schedules the close, so the event post below still runs
                            // inside this callback.
                            finish();
                            EventBus.getInstance().post(10025);
                        }else{
                            ToastUtils.show(msg);
                        }

                    }
                });

                break;
            case R.id.ll_source:
                PartyMemberActions.startIntegralSourceSelect(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_party_integral_audit);
        initHeader();
        initData();
    }
}
