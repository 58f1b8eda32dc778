/*
 * Hosts two tabs, ongoing votes and finished votes, in a ViewPager bound to a
 * PagerSlidingTabStrip. TabPagerAdapter creates each fragment once and keeps it in a field so the
 * activity can reach it later. The header's right text opens the vote-creation screen. When a
 * later activity result arrives with result code 1, the ongoing tab is refreshed. That tab's
 * fragment is looked up in the FragmentManager if the field was never set after recreation.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.village.view.fragment.ClosedVoteFragment;
import com.lanvatia.wubacountry.village.view.fragment.OngoingVoteFragment;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

public class VotedMainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Activity activity;
    private DisplayMetrics displayMetrics;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private OngoingVoteFragment ongoingFragment;
    private ClosedVoteFragment closedFragment;
    private HeaderView headerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_roted_main);
        // Runs before activity is assigned; it only needs this as the click listener, which is
        // already valid.
        initHeader();
        activity = this;
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = findViewById(R.id.pager);
        // ViewPager treats any limit below 1 as 1, so with two tabs both pages stay loaded.
        viewPager.setOffscreenPageLimit(0);
        tabStrip = findViewById(R.id.tabs);
        viewPager.setVisibility(View.VISIBLE);
        tabStrip.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Called after activity is assigned because the colour lookups use it as the context.
        initTabStrip();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("在线投票");
        headerView.setRightSecondText("投票");
        headerView.setOnHeaderClickListener(this);
    }

    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Sizes are given in dp and sp and converted to pixels with the screen's metrics, e.g. 2dp
        // becomes 4px at density 2.0.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        // 0 is passed as the tab background resource.
        tabStrip.setTabBackground(0);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array order fixes both the tab count and which fragment getItem returns for each
         * position.
         */
        private final String[] titles = {"正在进行", "已结束"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Created lazily and kept so onActivityResult can call refresh on the same
                    // instance the pager shows.
                    if (ongoingFragment == null) {
                        ongoingFragment = new OngoingVoteFragment();
                    }
                    fragment = ongoingFragment;
                    break;
                case 1:
                    if (closedFragment == null) {
                        closedFragment = new ClosedVoteFragment();
                    }
                    fragment = closedFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                // Opens the creation screen; its result is what onActivityResult watches for.
                ToastUtil.openVoteCreate(activity, "1", "vote");
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code, so any started activity returning 1
        // triggers the refresh.
        switch (resultCode) {
            case 1:
                if (ongoingFragment == null) {
                    // After recreation the pager restores its fragments under its own tags without calling getItem.
                    ongoingFragment = (OngoingVoteFragment) getSupportFragmentManager()
                            .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
                }
                // Only the ongoing tab is refreshed; the finished-votes tab is left as it was.
                ongoingFragment.refresh();
        }
    }
}
