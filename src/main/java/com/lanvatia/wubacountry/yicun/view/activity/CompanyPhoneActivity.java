/*
 * Customer service screen with a back header and a phone line that dials a fixed number through
 * ToastUtil.callPhone when tapped. Both clicks are handled in onClick.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;

public class CompanyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private TextView phoneText;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_helpphone);
        // Keeps this activity as the Activity passed to callPhone.
        activity = this;
        findViews();
        initHeader();

        phoneText.setOnClickListener(this);
    }

    private void findViews() {
        headerView = findViewById(R.id.header);
        phoneText = findViewById(R.id.txt_phone);
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        headerView.setTitle("客服中心");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_phone:
                // The number is hard-coded here. It is not read from settings or from the server.
                ToastUtil.callPhone(activity, "4000000000");
                break;
            case R.id.txt_header_left:
                finish();
                break;
            default:
                break;
        }
    }
}
