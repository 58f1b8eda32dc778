/*
 * Shows two supervision lists as swipeable tabs under a header with a back icon. Each tab is a
 * SupervisionFragment told apart by a "status" argument. The activity keeps both fragment
 * instances in fields, either created by the pager adapter or found again after a restore, so that
 * a result code of 15 can refresh both lists. Setup order matters: the adapter must be set before
 * the tab strip is bound, and display metrics must be cached before the strip is styled.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.village.view.fragment.SupervisionFragment;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

public class SuperviseActivity extends FragmentActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private Activity activity;
    private HeaderView headerView;
    /**
     * Null until the adapter creates the page or the restore lookup finds it; onActivityResult
     * depends on both being set.
     */
    private SupervisionFragment meetingFragment, executionFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.villager_procedure_activity);
        activity = this;
        // Cached for the dp and sp conversions in initTabStrip, so it must be set before that
        // call.
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);

        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(3);
        if (savedInstanceState != null) {
            // Pages restored by the fragment manager are not built through getItem again.
            meetingFragment = (SupervisionFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
            // The tag follows FragmentPagerAdapter's naming of view id plus position, which is
            // used as the default item id; the lookup yields null if that page was never added.
            executionFragment = (SupervisionFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        }
        viewPager.setAdapter(new SupervisePagerAdapter(getSupportFragmentManager()));

        // Bound after setAdapter because the strip reads the page count and titles from the
        // adapter.
        tabStrip.setViewPager(viewPager);
        initTabStrip();
        initHeader();
    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("监督");
        headerView.setClickListener(this);
    }

    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(0x00000000);
        // Converts density-independent units to pixels, e.g. 1dp at density 3.0 gives 3px; the int
        // cast truncates fractions.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        // Sp units are also scaled by the user's font-size setting, not just screen density.
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    @Override
    public void onClick(View v) {
        // Only the header's left item is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
        }
    }

    public class SupervisePagerAdapter extends FragmentPagerAdapter {

        private final String[] pageTitles = {"会议监督", "执行监督"};

        public SupervisePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the cached fragment when one exists, so the new bundle is applied only on first
         * creation; positions other than 0 and 1 return null, but getCount keeps requests within
         * that range.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle;
            switch (position) {
                case 0:
                    bundle = new Bundle();
                    bundle.putString("status", "huiyi");
                    if (meetingFragment == null) {
                        meetingFragment = new SupervisionFragment();
                        meetingFragment.setArguments(bundle);
                        fragment = meetingFragment;
                    } else {
                        fragment = meetingFragment;
                    }
                    break;
                case 1:
                    bundle = new Bundle();
                    bundle.putString("status", "yiti");
                    if (executionFragment == null) {
                        executionFragment = new SupervisionFragment();
                        executionFragment.setArguments(bundle);
                        fragment = executionFragment;
                    } else {
                        fragment = executionFragment;
                    }
                    break;
            }
            return fragment;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed by position, so this array's length also sets the page count.
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored. If meetingFragment is null, the exception skips
        // executionFragment's refresh too, and it is only logged.
        switch (resultCode) {
            case 15:
                try {
                    meetingFragment.refresh();
                    executionFragment.refresh();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
