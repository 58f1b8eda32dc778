/*
 * Menu screen for points management. The activity is the single click listener for the header and
 * the four menu rows, and onClick dispatches by view id. The header's back view closes the screen,
 * and the input and audit rows open their screens through ToastUtil.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;

public class PartyIntegralManageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_integral_manage);
        initHeader();
        initListeners();
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("积分管理");
        // Header clicks also go to this activity's onClick, where they arrive with the header's
        // left view id.
        headerView.setHeaderClickListener(this);
    }

    private void initListeners() {
        findViewById(R.id.ll_integral_input).setOnClickListener(this);
        findViewById(R.id.ll_integral_audit).setOnClickListener(this);
        findViewById(R.id.ll_integral_rank).setOnClickListener(this);
        findViewById(R.id.ll_integral_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The same handler serves every registered view, so the view id is the only thing that
        // tells the sources apart.
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.ll_integral_input:
                ToastUtil.openIntegralInput(this);
                break;
            case R.id.ll_integral_audit:
                ToastUtil.openIntegralAudit(this);
                break;
        }
    }
}
