/*
 * Static confirmation screen that inflates its layout and sets a header titled for submission,
 * whose back icon simply closes the activity.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;

public class PartyVolunteerSuccessActivity extends BaseActivity {
    private HeaderView headerView;

    private void initView() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("提交报名");
        headerView.setLeftIcon(R.mipmap.title_back);
        // The back icon only calls finish; no result is set for the caller.
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_volunteer_success);
        initView();
    }
}
