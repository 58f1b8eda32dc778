/*
 * Shows the user's issues in two swipeable tabs: issues the user started and issues the user
 * seconded. A header's back icon closes the screen. onCreate inflates the layout and attaches a
 * MyIssuePagerAdapter to the ViewPager. It then links the PagerSlidingTabStrip to that pager, and
 * only after that styles the strip and sets up the header. The adapter keeps each tab's fragment
 * in a field of the activity, so each tab's fragment is built at most once per activity instance.
 */
package com.lanvatia.wubacountry.dowork.view.activity;

import android.app.Activity;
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
import com.lanvatia.wubacountry.village.view.fragment.MyIssuedFragment;
import com.lanvatia.wubacountry.village.view.fragment.MySupportedFragment;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

/**
 * comment：我的议题
 */
public class MyIssueActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * Screen metrics that initTabStrip uses to turn dp and sp sizes into pixels, so they must be
     * read before initTabStrip runs.
     */
    private DisplayMetrics displayMetrics;
    private Activity activity;
    private HeaderView headerView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private MyIssuedFragment issuedFragment;
    private MySupportedFragment supportedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.villager_procedure_activity);
        activity = this;
        displayMetrics = this.getResources().getDisplayMetrics();
        viewPager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(3);
        // The adapter is attached before the strip is linked, so the strip can take its tab labels
        // from getPageTitle.
        viewPager.setAdapter(new MyIssuePagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        initTabStrip();

        initHeader();
    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("我的议题");
        headerView.setOnHeaderClickListener(this);
    }

    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(0x00000000);
        // Sizes are given in dp and sp and converted for this screen. For example, at a density of
        // 2.0 the 1dp underline becomes 2px and the 2dp indicator 4px. The int cast drops any
        // fraction.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    /**
     * Page count and tab labels both come from titles. Adding a tab means adding a title here and
     * a matching case in getItem.
     */
    public class MyIssuePagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"我发起的", "我附议的"};

        public MyIssuePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Returns the cached fragment for the tab, creating and storing it on first request. Any
         * position other than 0 or 1 yields null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (issuedFragment == null) {
                        issuedFragment = new MyIssuedFragment();
                    }
                    fragment = issuedFragment;
                    break;
                case 1:
                    if (supportedFragment == null) {
                        supportedFragment = new MySupportedFragment();
                    }
                    fragment = supportedFragment;
                    break;
            }
            return fragment;
        }
    }


    /**
     * Only the header's left text view is handled, and it closes the activity. Clicks on any other
     * id are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                this.finish();
                break;
            default:
                break;
        }
    }


}
