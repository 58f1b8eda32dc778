/*
 * Shows job statistics in three swipeable tabs, each holding a FindStatisticFragment for the
 * region named in the launching Intent. onCreate inflates the layout and calls initView to find
 * the tab strip and the pager. It then calls initFragments, which builds the fragments and wires
 * them to both views; this order matters because initFragments dereferences both views. The three
 * fragments share region, region name and a fixed theme alias, and differ only in their "type"
 * argument, "1" to "3", which follows the tab order.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.fragment.FindStatisticFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindJobStatisticActivity extends BaseActivity {
    private ViewPager viewPager;
    private String region;
    private String regionName;
    private TabLayout tabLayout;

    private void initFragments() {
        // Expects the launching Intent to carry extras with "region" and "regionname", because
        // getExtras() returns null when none were put.
        region = getIntent().getExtras().getString("region");
        regionName = getIntent().getExtras().getString("regionname");
        List<String> titles = new ArrayList<>();
        titles.add("招聘");
        titles.add("求职");
        titles.add("录用");
        // The same titles list is handed to the adapter, because setupWithViewPager rebuilds the
        // tab strip from the adapter's page titles.
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)));
        }
        List<Fragment> fragments = new ArrayList<>();
        Bundle b = new Bundle();
        b.putString("region", region);
        b.putString("regionname", regionName);
        b.putString("themealias", "zhaogongzuo");
        b.putString("type", "1");
        Fragment fragment1 = new FindStatisticFragment();
        fragment1.setArguments(b);

        Bundle b2 = new Bundle();
        b2.putString("region", region);
        b2.putString("regionname", regionName);
        b2.putString("themealias", "zhaogongzuo");
        b2.putString("type", "2");
        Fragment fragment2 = new FindStatisticFragment();
        fragment2.setArguments(b2);

        Bundle b3 = new Bundle();
        b3.putString("region", region);
        b3.putString("regionname", regionName);
        b3.putString("themealias", "zhaogongzuo");
        b3.putString("type", "3");
        Fragment fragment3 = new FindStatisticFragment();
        fragment3.setArguments(b3);

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        // A limit equal to the page count, here 3, keeps every fragment alive while swiping, so no
        // tab is destroyed and recreated when it is revisited.
        viewPager.setOffscreenPageLimit(fragments.size());
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);//tablayout与viewpager关联后，就不需要再为TabLayout添加Tab了。
    }

    private void initView() {
        initHead(R.id.head_view, "找工作统计");
        tabLayout = this.findViewById(R.id.tab);
        viewPager = findViewById(R.id.pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_findjob_statistic);
        initView();
        initFragments();
    }
}
