/*
 * Lists meetings in three swipeable tabs (筹备中, 议事中, 已完成), each a MeetingListFragment that gets a
 * status argument of "0", "1" or "2" from its tab position. The tab strip reads its titles and
 * count from the pager adapter, so it is bound after the adapter is set and then styled. The
 * header's left button closes the screen.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.graphics.Color;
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
import com.lanvatia.wubacountry.village.view.fragment.MeetingListFragment;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

public class MeetingListActivity extends FragmentActivity implements View.OnClickListener {
    private HeaderView headerView;
    private DisplayMetrics displayMetrics;
    private ViewPager pager;
    /**
     * Kept by the adapter so that each position builds its fragment only once per activity
     * instance.
     */
    private MeetingListFragment pendingFragment, ongoingFragment, finishedFragment;
    private PagerSlidingTabStrip tabStrip;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.villager_procedure_activity);
        activity = this;

        // Needed by initTabStrip to turn dp and sp sizes into pixels.
        displayMetrics = this.getResources().getDisplayMetrics();
        pager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);
        pager.setOffscreenPageLimit(0);
        pager.setCurrentItem(3);
        pager.setAdapter(new MeetingPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(pager);
        initTabStrip();
        initHeader();
    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("会议");
        headerView.setOnHeaderClickListener(this);
    }

    /**
     * Sizes are converted to pixels with the screen density. At density 3.0, the 1 dp underline
     * becomes 3 px, the 2 dp indicator becomes 6 px, and 16 sp becomes 48 px at a font scale of 1.
     * It reads activity and displayMetrics, so it must run after both are set in onCreate.
     */
    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
        }
    }

    public class MeetingPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order of titles fixes which status each position gets, and the array length is the
         * tab count.
         */
        private final String[] titles = {"筹备中", "议事中", "已完成"};

        public MeetingPagerAdapter(FragmentManager fm) {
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
         * A fresh Bundle is built on each call but attached only when the fragment is first
         * created. Positions outside 0 to 2 return null.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    bundle.putString("status", "0");
                    if (pendingFragment == null) {
                        pendingFragment = new MeetingListFragment();
                        pendingFragment.setArguments(bundle);
                    }

                    return pendingFragment;
                case 1:
                    bundle.putString("status", "1");
                    if (ongoingFragment == null) {
                        ongoingFragment = new MeetingListFragment();
                        ongoingFragment.setArguments(bundle);
                    }
                    return ongoingFragment;
                case 2:
                    bundle.putString("status", "2");
                    if (finishedFragment == null) {
                        finishedFragment = new MeetingListFragment();
                        finishedFragment.setArguments(bundle);
                    }
                    return finishedFragment;
            }
            return null;
        }
    }
}
