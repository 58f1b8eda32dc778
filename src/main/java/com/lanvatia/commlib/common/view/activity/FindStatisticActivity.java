/*
 * Hosts a single FindStatisticFragment in a ViewPager and passes on region, region name and theme
 * alias from the launching Intent, with type fixed to "1". The header title comes from the
 * Intent's "title" extra. onCreate runs initView before initFragments because initFragments needs
 * the pager found there.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.fragment.FindStatisticFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindStatisticActivity extends BaseActivity {
    private ViewPager viewPager;
    private String region;
    private String regionName;
    private String themeAlias;

    private void initFragments() {
        // Expects the launching Intent to carry extras, because getExtras() returns null when none
        // were put.
        region = getIntent().getExtras().getString("region");
        regionName = getIntent().getExtras().getString("regionname");
        themeAlias = getIntent().getExtras().getString("themealias");
        List<Fragment> fragments = new ArrayList<>();
        Bundle b = new Bundle();
        b.putString("region", region);
        b.putString("regionname", regionName);
        b.putString("themealias", themeAlias);
        b.putString("type","1");
        Fragment fragment1 = new FindStatisticFragment();
        fragment1.setArguments(b);

        fragments.add(fragment1);
        viewPager.setOffscreenPageLimit(fragments.size());
        // No titles list is passed, since this layout has no tab strip to label.
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    private void initView() {
        initHead(R.id.head_view, getIntent().getStringExtra("title"));
        viewPager = findViewById(R.id.pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_statistic);
        initView();
        initFragments();
    }
}
