/*
 * Shows one booked item in three tabs: progress, basic information and material information. The
 * header is titled with the item name, and its back icon closes the screen. onCreate reads the
 * item name and id from the intent, attaches a SeeApplyPagerAdapter, links the tab strip, selects
 * the first tab and then styles the strip. Every tab fragment receives the same id argument. Each
 * fragment is cached in an activity field so it is created only once per activity instance.
 */
package com.lanvatia.wubacountry.dowork.view.activity;

import android.app.Activity;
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
import com.lanvatia.wubacountry.dowork.model.WorkSchedule;
import com.lanvatia.wubacountry.dowork.view.fragment.WorkInfoFragment;
import com.lanvatia.wubacountry.dowork.view.fragment.WorkProgressFragment;
import com.lanvatia.wubacountry.poverty.fragment.BasicInfoFragment;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

import java.util.List;

public class SeeApplyActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Activity activity2;
    private DisplayMetrics displayMetrics;
    private HeaderView headerView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private List<WorkSchedule> workSchedules;
    private BasicInfoFragment povertyFragment;
    private WorkProgressFragment progressFragment;
    private WorkInfoFragment workInfoFragment;
    private String bookingName;
    private String bookingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_see_apply2);
        bookingName = getIntent().getStringExtra("bookingItemsname");
        // This id is what every tab fragment later receives under the key id; if the extra is
        // missing, the fragments are given null.
        bookingId = getIntent().getStringExtra("id");
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(bookingName);
        headerView.setOnHeaderClickListener(this);
        activity2 = this;
        displayMetrics = this.getResources().getDisplayMetrics();
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to 8 pages on each side alive. With only three tabs, every page stays loaded
        // once created, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(8);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager.setAdapter(new SeeApplyPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        // Selection happens after the strip is linked, so the strip's indicator starts on the
        // first tab.
        viewPager.setCurrentItem(0);
        initTabStrip();
    }

    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(0x00000000);
        // The same dp and sp conversion as elsewhere. At a density of 2.0 the underline is 2px and
        // the indicator 4px, truncated by the int cast.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity2, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity2, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    /**
     * titles fixes both the page count and the tab labels, in the same order as the cases in
     * getItem.
     */
    public class SeeApplyPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"查看进度", "基础信息", "资料信息"};

        public SeeApplyPagerAdapter(FragmentManager fm) {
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
         * A fresh Bundle holding bookingId is built on every call, but it is attached only when
         * that position's fragment is first created. Positions outside 0 to 2 return null.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("id", bookingId);
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (progressFragment == null) {
                        progressFragment = new WorkProgressFragment();
                        progressFragment.setArguments(bundle);
                    }
                    fragment = progressFragment;
                    break;
                case 1:
                    if (povertyFragment == null) {
                        povertyFragment = new BasicInfoFragment();
                        povertyFragment.setArguments(bundle);
                    }
                    fragment = povertyFragment;
                    break;
                case 2:
                    if (workInfoFragment == null) {
                        workInfoFragment = new WorkInfoFragment();
                        workInfoFragment.setArguments(bundle);
                    }
                    fragment = workInfoFragment;
                    break;
            }
            return fragment;
        }

    }

    /**
     * Only the header's left text view is handled, and it closes the screen.
     */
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

}
