/*
 * Hosts ClockStatisticFragment inside a plain titled screen, passing on six user and group values
 * read from the launching intent.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.view.fragment.ClockStatisticFragment;
import com.lanvatia.nflib.base.BaseActivity;

public class ClockStatisticPublicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment_content);
        String userId = getIntent().getStringExtra("userid");
        String groupId = getIntent().getStringExtra("groupId");
        String groupName = getIntent().getStringExtra("groupName");
        String usernick = getIntent().getStringExtra("usernick");
        String userface = getIntent().getStringExtra("userface");
        String mobile = getIntent().getStringExtra("mobile");

        initHead(R.id.head_view, "统计");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // newInstance takes groupId and groupName before userId, an order unlike the one the
        // extras are read in, so match its parameter order when editing.
        transaction.add(R.id.id_fragment_content, ClockStatisticFragment.newInstance(groupId,groupName,userId, usernick,
                userface, mobile));
        transaction.commit();
    }
}
