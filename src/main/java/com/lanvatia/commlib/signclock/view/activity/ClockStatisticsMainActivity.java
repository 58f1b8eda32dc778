/*
 * Shows attendance statistics in a tabbed ViewPager of three ClockStatisticsFragment pages, one
 * each for day, month and year. onCreate reads the group, time range and sort from the intent,
 * builds the fragments from those values, then init attaches the pager adapter and picks the
 * opening page. That order is needed because the adapter takes the fragments list, which has to be
 * filled first.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.view.adapter.ClockStatisticsPagerAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/comm/statisticMain")
public class ClockStatisticsMainActivity extends BaseActivity {
    /**
     * These values serve both as the page index and as the dateType argument each fragment
     * receives.
     */
    public static final int DATE_TYPE_DAY = 0;
    public static final int DATE_TYPE_MONTH = 1;
    public static final int DATE_TYPE_YEAR = 2;
    /**
     * Filled by initFragments and passed to the pager adapter in init.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String groupId;
    private String startTime;
    private String endTime;
    private int clockSort;

    private void init() {
        HeaderView headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("考勤统计");
        headerView.setClickListener(this);

        ViewPager viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager,false);
        viewPager.setAdapter(new ClockStatisticsPagerAdapter(getSupportFragmentManager(), fragments));
        // With three pages, a limit of 3 keeps all of them alive, so switching tabs does not
        // recreate a fragment.
        viewPager.setOffscreenPageLimit(3);
        // Opens on the page the caller asked for; without a selDateType extra it opens on the day
        // page (0).
        viewPager.setCurrentItem(getIntent().getIntExtra("selDateType", DATE_TYPE_DAY));
    }

    /**
     * The loop index is both the page position and the date type; the group, range and sort are
     * the same for every page.
     */
    protected void initFragments() {
        // one page per date type: day, month, year
        for (int i = 0; i < 3; i++) {
            Fragment f = new ClockStatisticsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("dateType", i);
            bundle.putString("groupId", groupId);
            bundle.putString("startTime", startTime);
            bundle.putString("endTime", endTime);
            bundle.putInt("clockSort", clockSort);
            f.setArguments(bundle);
            fragments.add(f);
        }
    }

    protected void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent the string fields stay null and clockSort stays 0, not the default of 1
        // used below.
        if (intent == null) {
            return;
        }
        groupId = intent.getStringExtra("groupId");
        startTime=intent.getStringExtra("startTime");
        endTime=intent.getStringExtra("endTime");
        // When the caller gives no clockSort, 1 is used.
        clockSort=intent.getIntExtra("clockSort",1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.txt_header_left) {
            finish();
        } else {
            v.getId();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_clock_statistics);
        readIntentExtras();
        initFragments();
        init();
    }
}
