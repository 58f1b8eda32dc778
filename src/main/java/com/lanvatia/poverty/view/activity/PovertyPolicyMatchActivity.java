/*
 * Hosts the policy matching page in the same layout as the household details screen, with the tab
 * strip hidden because the pager holds only one page. The title comes from the "title" extra, or a
 * default when that extra is empty. When a person is picked in a screen started with request code
 * 114, onActivityResult passes that person's id, name and ID card to the match fragment.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.fragment.PolicyInfoFragment;
import com.lanvatia.poverty.fragment.PolicyMatchFragment;

import java.util.ArrayList;
import java.util.List;

public class PovertyPolicyMatchActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    PagerFragmentAdapter adapter;
    /**
     * These are the same list objects given to the adapter in initView and filled in initData.
     */
    List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    PolicyMatchFragment policyMatchFragment;
    PolicyInfoFragment policyInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.act_povertymandetails);
        String intentTitle = getIntent().getStringExtra("title");
        String title;
        if (StringUtils.isEmpty(intentTitle)) {
            title = "政策匹配";
        } else {
            title = intentTitle;
        }
        initHead(R.id.head_view, title);
        initView();
        initData();
    }

    private void initData() {
        fragments.clear();
        titles.clear();
        titles.add("政策匹配");
        policyMatchFragment = new PolicyMatchFragment();
        policyInfoFragment = new PolicyInfoFragment();
        fragments.add(policyMatchFragment);
        // Refreshes the pager after the single fragment is added to the list the adapter already
        // holds.
        adapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(1);
    }

    private void initView() {
        tabLayout = findViewById(R.id.tablayout);
        // The tab strip is hidden because only one page is shown, but setupWithViewPager still
        // links it to the pager.
        tabLayout.setVisibility(View.GONE);
        viewPager = findViewById(R.id.viewpager);
        tabLayout.setupWithViewPager(viewPager);
        adapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request 114 is handled; other codes and cancelled results
        // are ignored.
        if (requestCode == 114 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String idcard = data.getStringExtra("idCard");
            // Skips the update if the fragment has not been created yet.
            if (policyMatchFragment != null) {
                policyMatchFragment.setPersonId(id);
                policyMatchFragment.setIdCard(idcard);
                policyMatchFragment.setPersonName(name);
            }
        }
    }
}
