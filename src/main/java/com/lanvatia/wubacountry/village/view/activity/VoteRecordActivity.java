/*
 * Shows the user's vote records in two tabs, the votes they launched and the ones they joined,
 * each a fragment in a ViewPager with a tab strip bound to it. onCreate sets up the header first,
 * then the pager and its adapter, binds the strip, selects the first tab and styles the strip. The
 * adapter creates each fragment once and keeps it in an activity field. The only click handled is
 * the header's back icon, which closes the screen.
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
import com.lanvatia.wubacountry.village.view.fragment.LaunchedFragment;
import com.lanvatia.wubacountry.village.view.fragment.ParticipatedFragment;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

public class VoteRecordActivity extends BaseFragmentActivity implements View.OnClickListener {
    private HeaderView headerView;
    private DisplayMetrics displayMetrics;
    private PagerSlidingTabStrip tabStrip;
    private Activity activity;
    private ViewPager viewPager;
    private LaunchedFragment sentFragment;
    private ParticipatedFragment joinedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_roted_main);
        // initHeader runs before activity is assigned. It relies only on findViewById and this.
        initHeader();

        activity = this;
        displayMetrics = getResources().getDisplayMetrics();

        viewPager = findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(0);
        tabStrip = findViewById(R.id.tabs);
        viewPager.setVisibility(View.VISIBLE);
        tabStrip.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Runs last because it needs activity and displayMetrics, assigned above, and a strip
        // already bound to the pager.
        initTabs();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("投票记录");
        headerView.setClickListener(this);
    }

    private void initTabs() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // 1dp and 2dp become pixels through the display metrics: with a density of 2, the
        // underline is 2px and the indicator 4px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));

        tabStrip.setIndicatorColor(ContextCompat.getColor(activity,
                R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity,
                R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {}

    public class RecordPagerAdapter extends FragmentPagerAdapter {
        /**
         * The two titles make getCount return 2, so getItem is asked only for positions 0 and 1.
         */
        private final String[] titles = {"我发起的", "我参与的"};

        public RecordPagerAdapter(FragmentManager fm) {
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
         * Each position builds its fragment on first request and reuses the cached field
         * afterwards. FragmentPagerAdapter calls getItem only when its FragmentManager holds no
         * fragment for that position yet, so these fields are set only on such calls.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (sentFragment == null) {
                        sentFragment = new LaunchedFragment();
                    }
                    return sentFragment;
                case 1:
                    if (joinedFragment == null) {
                        joinedFragment = new ParticipatedFragment();
                    }
                    return joinedFragment;
                default:
                    return null;
            }

        }
    }
}
