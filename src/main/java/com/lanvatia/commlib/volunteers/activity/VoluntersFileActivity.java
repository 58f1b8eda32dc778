/*
 * Shows the volunteer file screen: onCreate sets the act_volunteers_file layout, then initView
 * sets up the header with a back icon, a title and this activity as its click listener.
 */
package com.lanvatia.commlib.volunteers.activity;

import android.os.Bundle;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 志愿者档案
 */
public class VoluntersFileActivity extends BaseActivity {

    /**
     * 初始化头部
     */
    private void initHeader() {
        HeaderView headView = findViewById(R.id.headerview);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("志愿者档案");
        headView.setClickListener(this);

    }

    /**
     * 初始化view
     */
    private void initView() {
        initHeader();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initHeader finds the header view inside
        // it.
        setContentView(R.layout.act_volunteers_file);
        initView();
    }
}
