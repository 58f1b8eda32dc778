/*
 * Shows one person's details as five swipeable tabs under a header with a back button. onCreate
 * reads the person's id, ID card, name and starting page from the launching Intent. initView then
 * wires the TabLayout, ViewPager and adapter around the still-empty title and fragment lists.
 * After that, initData fills those lists and selects the starting page. Every fragment gets the
 * same argument Bundle, so all five tabs describe the same person.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.fragment.BenefitDetailFragment;
import com.lanvatia.poverty.fragment.HelpMeasureFragment;
import com.lanvatia.poverty.fragment.HelpPlanFragment;
import com.lanvatia.poverty.fragment.IncomeStatFragment;
import com.lanvatia.poverty.fragment.PovertyInfoCardFragment;

import java.util.ArrayList;
import java.util.List;

public class PovertyManDetailsActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    PagerFragmentAdapter adapter;
    /**
     * Titles and fragments are kept in the same order. The adapter receives these same list
     * objects in initView, so initData fills them in place instead of replacing them.
     */
    List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    BaseFragment infoCardFragment, helpPlanFragment, helpMeasureFragment, benefitFragment, incomeFragment;

    private String personId, personName, idCard;
    /**
     * Tab to open first, taken from the "page" extra; it defaults to 0, the first tab.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        personId = getIntent().getStringExtra("id");
        idCard = getIntent().getStringExtra("idcard");
        personName = getIntent().getStringExtra("name");
        pageIndex = getIntent().getIntExtra("page", 0);

        setContentView(R.layout.act_povertymandetails);
        // initView must run before initData, because initData calls notifyDataSetChanged and
        // setCurrentItem on the adapter and pager that initView creates.
        initView();
        initData();
    }

    private void initData() {
        fragments.clear();
        titles.clear();
        titles.add("信息卡");
        titles.add("帮扶计划");
        titles.add("帮扶措施");
        titles.add("受益明细");
        titles.add("收入统计");
        // One Bundle is shared by all five fragments, and each reads the same id, idcard and name
        // keys.
        Bundle b = new Bundle();
        b.putString("id", personId);
        b.putString("idcard", idCard);
        b.putString("name", personName);

        infoCardFragment = new PovertyInfoCardFragment();
        infoCardFragment.setArguments(b);
        helpPlanFragment = new HelpPlanFragment();
        helpPlanFragment.setArguments(b);
        helpMeasureFragment = new HelpMeasureFragment();
        helpMeasureFragment.setArguments(b);

        benefitFragment = new BenefitDetailFragment();
        benefitFragment.setArguments(b);
        incomeFragment = new IncomeStatFragment();
        incomeFragment.setArguments(b);
        fragments.add(infoCardFragment);
        fragments.add(helpPlanFragment);
        fragments.add(helpMeasureFragment);

        fragments.add(benefitFragment);
        fragments.add(incomeFragment);

        // Tells the pager that the lists its adapter already holds now contain five pages.
        adapter.notifyDataSetChanged();
        // Keeps one page on each side of the current tab alive while swiping.
        viewPager.setOffscreenPageLimit(1);
        // With five fragments, a page index of 6 or more falls back to index 1, the second tab.
        // Values 0 through 5 go to setCurrentItem as given.
        if (pageIndex > fragments.size()) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    private void initView() {
        tabLayout = findViewById(R.id.tablayout);
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("贫困户详情");
        headerView.setOnHeaderClickListener(this);
        viewPager = findViewById(R.id.viewpager);
        tabLayout.setupWithViewPager(viewPager);
        adapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Only the header's left view closes the screen; other clicks are ignored.
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }


}
