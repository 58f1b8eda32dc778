/*
 * Shows a two-tab duty screen: a header with a back button above a ViewPager whose tab strip is
 * styled in code. init reads the area code from preferences first, because the pager adapter
 * copies areaCode into each fragment's arguments when it creates them. The tabs are then bound to
 * the pager, styled, and the header is set up. The adapter builds each fragment once and keeps it
 * in a field of the activity, so both tabs get the same area code and a false isManager flag.
 */
package com.lanvatia.wubacountry.zhengxiecloud.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.zhengxie.fragment.ZhengXieAreaListFragment;
import com.lanvatia.wubacountry.zhengxie.fragment.ZhengXieListFragment;

/**
 * 政协云-我的值班
 */
public class MyDutyActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tab fragments are created lazily by DutyPagerAdapter.getItem and reused on any later call
     * for the same position.
     */
    private ZhengXieListFragment allDutyFragment;
    private ZhengXieAreaListFragment myDutyFragment;

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private HeaderView headerView;
    /**
     * Read from preferences under "citycode", falling back to the session's default city code when
     * nothing is stored.
     */
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhengxie_duty);
        init();
    }

    private void loadAreaCode(){
        areaCode = PreferenceHelper.getInstance().getStringPref("citycode",UserSession.defaultCityCode);
    }

    private void init() {
        // Runs before the adapter is attached so that areaCode is already set when getItem builds
        // the fragments' arguments.
        loadAreaCode();
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);

        // ViewPager raises any limit below 1 to 1, so with two pages both fragments stay alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(new DutyPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        initTabs();
        initHeader();
    }

    private void initHeader(){
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("我的值班");
        headerView.setClickListener(this);
    }

    private void initTabs(){
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Sizes are given in dp or sp and converted to pixels with the screen's display metrics;
        // for example 2dp at density 3.0 gives a 6px indicator, and the int cast drops any
        // fraction.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(mContext,R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(mContext,R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    @Override
    public void onClick(View v) {
        // Only the header's left view is handled, and it closes the screen; any other click falls
        // through and does nothing.
        switch (v.getId()){
            case R.id.txt_header_left:
                finish();
                break;
        }
    }


    /**
     * Pager adapter with two fixed titles; the position indexes the titles and picks which cached
     * fragment is returned.
     */
    public class DutyPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"全部","我的值班"};

        public DutyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be 0 or 1; any other value throws from the array access.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A new bundle is built on each call, but it is attached only when the fragment is
            // first created, so on later calls it is discarded.
            Bundle bundle = new Bundle();
            bundle.putString("areacode",areaCode);
            bundle.putBoolean("isManager", false);
            switch (position) {
                case 0:
                    if (allDutyFragment == null) {
                        allDutyFragment = new ZhengXieListFragment();
                        allDutyFragment.setArguments(bundle);
                    }
                    return allDutyFragment;
                case 1:
                    if (myDutyFragment == null) {
                        myDutyFragment = new ZhengXieAreaListFragment();
                        myDutyFragment.setArguments(bundle);
                    }
                    return myDutyFragment;
            }
            // Reached only for positions other than 0 and 1, which getCount never reports.
            return null;
        }
    }
}
