/*
 * Hosts three activity-list pages in a ViewPager with a tab strip, under a header whose back icon
 * closes the screen and whose add button opens the publish screen. init reads the area code first,
 * because TabPagerAdapter.getItem copies it and isManager into each new fragment's arguments. The
 * adapter records every fragment it creates or restores in the three fragment fields.
 * handleMessage uses those fields to refresh the lists when message 10031 arrives. The EventBus
 * registration made in init is removed in onDestroy.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.activityzone.router.ZoneNavigator;
import com.lanvatia.commlib.activitylist.ActivityListFragment;
import com.lanvatia.commlib.activitylist.ActivityTypeTwoListFragment;
import com.lanvatia.commlib.activitylist.ActivityTypeZeroListFragment;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

/**
 * 文件描述： 活动专区管理
 */

public class ActivityZoneAdminActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private HeaderView headerView;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private ViewPager pager;
    private ActivityListFragment firstFragment;
    private ActivityTypeZeroListFragment secondFragment;
    private ActivityTypeTwoListFragment thirdFragment;
    private String areaCode;
    /**
     * Starts true and is not reassigned here, so the add button is wired and every fragment
     * receives isManager true.
     */
    private boolean isManager = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity_manager);
        initHeader();
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);

    }

    private void init() {
        // Must run before setAdapter, because getItem reads areaCode when it builds the fragment
        // arguments.
        loadAreaCode();
        displayMetrics = getResources().getDisplayMetrics();
        pager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);
        // Non-managers get the add button set to GONE, so it takes no layout space.
        if (isManager) {
            findViewById(R.id.tv_add).setOnClickListener(this);
        } else {
            findViewById(R.id.tv_add).setVisibility(View.GONE);
        }
        // With three pages, a limit of 3 keeps each page's fragment alive once created, so the
        // refresh in handleMessage also reaches lists the user has scrolled away from.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // The strip is attached after the adapter is set so it can build its tabs from
        // getPageTitle and getCount.
        tabStrip.setViewPager(pager);
        initTabStrip();
        // 注册刷新消息 10031
        EventBus.getInstance().register(this, 10031);
    }

    /**
     * Both branches read the "citycode" preference, falling back to UserSession.defaultCityCode
     * when it is unset.
     */
    private void loadAreaCode() {
        if (isManager) {
            areaCode = PreferenceHelper.getInstance().getString("citycode", UserSession.defaultCityCode);
        } else {
            areaCode = PreferenceHelper.getInstance().getString("citycode", UserSession.defaultCityCode);

        }
    }

    /**
     * 初始化左中右header
     */
    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("活动专区管理");
        headerView.setClickListener(this);
    }

    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(0);
        // applyDimension converts dp and sp into pixels and the cast truncates; on a screen with
        // density 3 the underline is 3 px and the indicator 6 px, and 16 sp becomes 48 px at the
        // default font scale.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(mContext, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(mContext, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 收到刷新消息时刷新已创建的列表
        if (msg.what == 10031) {
            // A field stays null until the adapter has created or restored that page, so only
            // existing lists are refreshed.
            if (firstFragment != null) {
                firstFragment.refreshData();
            }
            if (secondFragment != null) {
                secondFragment.refreshData();
            }
            if (thirdFragment != null) {
                thirdFragment.refreshData();
            }
        }
        // Per the Handler.Callback contract, returning false means the message is not treated as
        // fully handled, so a Handler's own handleMessage may still run.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.tv_add:
                ZoneNavigator.openPublish(mContext);
                break;
        }
    }

    /**
     * An inner, non-static class, so getItem and instantiateItem can read areaCode and write the
     * fragment fields of the enclosing activity.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"热门活动", "活动预告", "活动回顾"};

        public TabPagerAdapter(FragmentManager fm) {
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
         * FragmentPagerAdapter can reattach a fragment already held by the FragmentManager, for
         * example after the activity is recreated, without calling getItem. Capturing the returned
         * item here keeps the fields pointing at the fragment actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    firstFragment = (ActivityListFragment) item;
                    break;
                case 1:
                    secondFragment = (ActivityTypeZeroListFragment) item;
                    break;
                case 2:
                    thirdFragment = (ActivityTypeTwoListFragment) item;
                    break;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh Bundle is built on each call but only attached to a newly created fragment,
            // so a reused fragment keeps its original arguments.
            Bundle bundle = new Bundle();
            bundle.putString("areacode", areaCode);
            bundle.putBoolean("isManager", isManager);
            switch (position) {
                case 0:
                    if (firstFragment == null) {
                        firstFragment = new ActivityListFragment();
                        firstFragment.setArguments(bundle);
                    }
                    return firstFragment;
                case 1:
                    if (secondFragment == null) {
                        secondFragment = new ActivityTypeZeroListFragment();
                        secondFragment.setArguments(bundle);

                    }
                    return secondFragment;
                case 2:
                    if (thirdFragment == null) {
                        thirdFragment = new ActivityTypeTwoListFragment();
                        thirdFragment.setArguments(bundle);
                    }
                    return thirdFragment;
            }
            // Not reached while getCount returns 3, since the pager asks only for positions 0 to
            // 2.
            return null;
        }
    }

}
