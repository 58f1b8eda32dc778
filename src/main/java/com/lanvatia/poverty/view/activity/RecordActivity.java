/*
 * Shows a list of records of one type inside a single-page ViewPager, set up by the "areacode",
 * "areaname", "type" and "title" extras. initHeader picks the header title from the type when no
 * title is passed. It also shows a publish button only for "helpDemand" records when the
 * "ganbu_record" preference is true. onClick opens the publish screen only while that button text
 * is present. The pager adapter builds one RecordListFragment, keeps it in an activity field and
 * passes the type and area to it as arguments.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.fragment.RecordListFragment;
import com.lanvatia.poverty.navigation.PovertyNavigator;

/**
 * 记录汇总列表页面
 */
@Route(path = "/poverty/recordsumlist")
public class RecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so the navigator call in onClick can use it.
     */
    Context context;
    private HeaderView headerView;
    private ViewPager viewPager;
    RecordListFragment recordFragment;
    private DisplayMetrics displayMetrics;
    String areaCode; //地区编码
    String areaName;
    String recordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initHeader because the header title and publish button depend
        // on the record type.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_lovehelper);
        displayMetrics = getResources().getDisplayMetrics();
        areaCode = getIntent().getStringExtra("areacode");
        areaName = getIntent().getStringExtra("areaname");
        recordType = getIntent().getStringExtra("type");
        initHeader();
        initView();
        initData();
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            if ("workRecord".equals(recordType)) {
                headerView.setTitle("工作日志");
            } else if ("helpDemand".equals(recordType)) {
                headerView.setTitle("爱心需求");
            } else {
                headerView.setTitle("帮扶动态");
            }

        } else {
            headerView.setTitle(title);
        }
        if ("helpDemand".equals(recordType)) {
            if (PreferenceHelper.getInstance().getBooleanPref("ganbu_record", false)) {
                headerView.setRightSecondText("发布");
            }
        }
        headerView.setOnHeaderClickListener(this);
    }


    private void initData() {

        RecordPagerAdapter pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    private void initView() {
        viewPager = findViewById(R.id.viewpager_lover);
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // The right-side text is set only in initHeader's "helpDemand" case. Checking it here
            // means a tap does nothing when no publish button was shown.
            if (!StringUtils.isEmpty(headerView.getRightSecondText())) {
                PovertyNavigator.openPublishRecord(context, "", recordType);
            }
        }
    }

    public class RecordPagerAdapter extends FragmentPagerAdapter {
        /**
         * One title means getCount returns 1, so the pager asks only for position 0 and getItem's
         * default branch returns null for anything else.
         */
        private final String[] titles = {"帮扶动态"};

        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The fragment is created once and cached in the activity field, so later
                    // requests for position 0 return the same instance with its arguments.
                    if (recordFragment == null) {
                        Bundle bundle = new Bundle();
                        if (!StringUtils.isEmpty(recordType)) {
                            bundle.putString("type", recordType);
                        }
                        // Area extras go into the arguments only when an area code is present.
                        // Either way a new RecordListFragment receives the bundle, which may be
                        // empty.
                        if (!StringUtils.isEmpty(areaCode)) {
                            bundle.putString("areacode", areaCode);
                            bundle.putString("areaname", areaName);
                            recordFragment = new RecordListFragment();
                        } else {
                            recordFragment = new RecordListFragment();
                        }
                        recordFragment.setArguments(bundle);
                    }
                    return recordFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }


}
