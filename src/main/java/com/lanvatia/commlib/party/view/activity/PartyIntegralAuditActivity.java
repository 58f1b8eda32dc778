/*
 * Lets a reviewer pass or reject one points entry handed in through the intent, then sends the
 * verdict to the server. onCreate must call initView before initData, because initData writes into
 * the text views and calls updateStatusTabs, which styles passText and noPassText. The status
 * field links the tabs to the submit: tapping a tab sets it to 1 (pass) or 2 (reject), and submit
 * sends it as a string. A successful submit closes the screen and posts event 10025, which
 * PartyIntegralPlusAuditActivity listens for.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.IntegralsBean;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import com.alibaba.fastjson.JSONObject;

/**
 * 积分录入审核
 */
public class PartyIntegralAuditActivity extends BaseActivity implements View.OnClickListener {
    private TextView noPassText, passText, sourceText, scoreText;
    private EditText reasonEdit;

    private IntegralsBean.IntegralBean integralBean;
    /**
     * 1 means pass, and any other value is treated as reject by updateStatusTabs and by submit.
     * initData overwrites the initial 1.
     */
    private int status = 1;

    private void initHeader() {
        HeaderView header = findViewById(R.id.headview);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("审核");
        header.setClickListener(this);
    }

    /**
     * Only s == 1 selects the pass layout. 0 and 2 both fall through to the reject layout, so an
     * intent without a "status" extra opens on reject.
     */
    private void updateStatusTabs(int s) {
        if (s == 1) {
            findViewById(R.id.ll_nopass).setVisibility(View.GONE);
            findViewById(R.id.ll_pass).setVisibility(View.VISIBLE);
            passText.setBackgroundResource(R.drawable.nf_white_bg_orange_border);
            passText.setTextColor(ContextCompat.getColor(this, R.color.nf_orange));
            noPassText.setBackgroundResource(R.drawable.nf_white_bg);
            noPassText.setTextColor(ContextCompat.getColor(this, R.color.text9B9E));
        } else {
            findViewById(R.id.ll_pass).setVisibility(View.GONE);
            findViewById(R.id.ll_nopass).setVisibility(View.VISIBLE);
            noPassText.setBackgroundResource(R.drawable.nf_white_bg_orange_border);
            noPassText.setTextColor(ContextCompat.getColor(this, R.color.nf_orange));
            passText.setBackgroundResource(R.drawable.nf_white_bg);
            passText.setTextColor(ContextCompat.getColor(this, R.color.text9B9E));
        }
    }

    private void initData() {
        // This is the same extra key the detail screen sends. An empty bean is used when the extra
        // is absent, so later field reads do not hit null.
        integralBean = (IntegralsBean.IntegralBean) getIntent().getSerializableExtra("detail_integral");
        if (integralBean == null) {
            integralBean = new IntegralsBean.IntegralBean();
        }
        status = getIntent().getIntExtra("status", 0);

        if (integralBean != null) {
            // Layout text is replaced only when the bean has a value, so an empty field keeps
            // whatever the layout already shows.
            if (!StringUtils.isEmpty(integralBean.ruleName)) {
                sourceText.setText(integralBean.ruleName);
            }
            if (!StringUtils.isEmpty(integralBean.doublescore)) {
                scoreText.setText(integralBean.doublescore);
            }
        }
        updateStatusTabs(status);
    }

    private void initView() {
        noPassText = findViewById(R.id.txt_nopass);
        scoreText = findViewById(R.id.tv_score);
        passText = findViewById(R.id.txt_pass);
        sourceText = findViewById(R.id.tv_source);
        reasonEdit = findViewById(R.id.et_nopass_reason);
        passText.setOnClickListener(this);
        noPassText.setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_pass) {
            status = 1;
            updateStatusTabs(status);
        } else if (id == R.id.txt_nopass) {
            status = 2;
            updateStatusTabs(status);
        } else if (id == R.id.txt_header_left) {
            finish();

        } else if (id == R.id.ll_submit) {
            // The reason stays empty on pass, so only a rejection sends reason text.
            String reason = "";
            // Pass needs a rule name, and reject needs a reason without special characters as
            // judged by StringUtils.hasSpecialChar. Either failure shows a toast and sends
            // nothing.
            if (status == 1) {
                if (StringUtils.isEmpty(integralBean.ruleName)) {
                    ToastUtils.show("事项为空,请联系管理员处理。");
                    return;
                }
            } else {
                reason = reasonEdit.getText().toString();
                if (StringUtils.hasSpecialChar(reason)) {
                    ToastUtils.show("不通过原因说明中不能含有特殊字符");
                    return;
                }
            }
            // The arguments are the entry id, the score exactly as currently displayed, an empty
            // string, the reason and the status as text, e.g. "2" for a reject.
            PartyApi.auditIntegral(integralBean.id, scoreText.getText().toString(), "", "" + reason, String.valueOf(status), new NetTypedCallback<JSONObject>() {
                @Override
                public void onResult(int code, JSONObject data, String msg, int id) {
                    // Code 0 is success. Any other code shows the server message and leaves the
                    // form open for another try.
                    if (code == 0) {
                        ToastUtils.show("提交成功");
                        finish();
                        // notify the audit list to refresh
                        EventBus.getInstance().post(10025);
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_integral_audit);
        initHeader();
        initView();
        initData();
    }
}
