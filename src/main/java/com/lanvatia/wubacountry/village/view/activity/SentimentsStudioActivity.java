/*
 * Shows three tiles, and each tile opens one of two lists depending on the "isRecord" extra. In
 * record mode every tile calls ToastUtil.openRecordList with the same user id, type string and
 * region code. Otherwise the tiles call ToastUtil.openRepresentatives with 1, 2 or 3.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;

/**
 * 民情工作室，党代表、人大代表、政协委员
 */
public class SentimentsStudioActivity extends BaseActivity implements View.OnClickListener {

    private View partyRepView, deputyView, cppccView;
    private Activity activity;
    private HeaderView headerView;
    /**
     * Read from the "isRecord" extra in setupHeader, which onCreate runs before any click can
     * arrive; false if the extra is missing.
     */
    private boolean recordMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sentiments_studio);
        activity = this;

        setupHeader();
        partyRepView = findViewById(R.id.view_dangdaibiao);
        deputyView = findViewById(R.id.view_rendadaibiao);
        cppccView = findViewById(R.id.view_zhengxieweiyuan);
        partyRepView.setOnClickListener(this);
        deputyView.setOnClickListener(this);
        cppccView.setOnClickListener(this);
    }

    /**
     * 设置HEAD
     */
    private void setupHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("民情工作室");
        headerView.setHeaderClickListener(this);
        recordMode = getIntent().getBooleanExtra("isRecord", false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_dangdaibiao:
                // The same arguments are used here as for the other two tiles, so in record mode
                // all three open the same list.
                if (recordMode) {
                    ToastUtil.openRecordList(context, AppApplication.getUserId(), "rendadaibiaominqing", AppApplication.getRegionCode());
                } else {
                    // The number passed is 1, 2 or 3, following the tile order of partyRepView,
                    // deputyView and cppccView.
                    ToastUtil.openRepresentatives(activity, 1);
                }
                break;
            case R.id.view_rendadaibiao:
                if (recordMode) {
                    ToastUtil.openRecordList(context, AppApplication.getUserId(), "rendadaibiaominqing", AppApplication.getRegionCode());
                } else {
                    ToastUtil.openRepresentatives(activity, 2);
                }
                break;
            case R.id.view_zhengxieweiyuan:
                if (recordMode) {
                    ToastUtil.openRecordList(context, AppApplication.getUserId(), "rendadaibiaominqing", AppApplication.getRegionCode());
                } else {
                    ToastUtil.openRepresentatives(activity, 3);
                }
                break;
            case R.id.txt_header_left:
                finish();
                break;
        }
    }

}
