/*
 * Shows two swipeable tabs, one for items still being executed and one for items whose execution
 * has ended. The pager adapter creates each tab's fragment on first request and keeps it in an
 * activity field. The tab strip is bound to the pager and then styled. The right header text
 * starts the publish flow through ToastUtil.startPublish.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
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
import com.lanvatia.wubacountry.village.view.fragment.ExecutingFragment;
import com.lanvatia.wubacountry.village.view.fragment.FinishedFragment;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

/**
 * 执行
 */

public class IssueImplementActivity extends BaseFragmentActivity implements View.OnClickListener {

    private HeaderView headerView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private ExecutingFragment executingFragment;
    private FinishedFragment finishedFragment;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.villager_procedure_activity);

        activity = this;
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);

        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(3);
        viewPager.setAdapter(new ProcedurePagerAdapter(getSupportFragmentManager()));
        // Bound only after the pager has its adapter, so the strip can build its tabs from the
        // adapter's titles.
        tabStrip.setViewPager(viewPager);
        initTabs();

        initHeader();
    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("执行");
        headerView.setRightSecondText("发布");
        headerView.setClickListener(this);
    }


    private void initTabs() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        //设置底部线的宽度
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        //设置线的宽度
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        // Like the underline and indicator sizes above, the 16sp text size is converted to pixels
        // with the screen metrics and truncated to int; for example, at a scaled density of 2 it
        // becomes 32 pixels.
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        //设置线的颜色
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        //设置被选中的颜色
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                ToastUtil.startPublish(activity, "3", "issue");
                break;
        }
    }

    /**
     * Two fixed pages whose titles come from titles; getCount returns its length, so getItem is
     * asked only for positions 0 and 1.
     */
    public class ProcedurePagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"正在执行", "执行结束"};

        public ProcedurePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each fragment is created once and cached in the activity's field, so later requests
            // for the same position return the same instance; any other position would yield null.
            Fragment fragment = null;

            switch (i) {
                case 0:
                    if (executingFragment == null) {
                        executingFragment = new ExecutingFragment();
                    }

                    fragment = executingFragment;
                    break;
                case 1:
                    if (finishedFragment == null) {
                        finishedFragment = new FinishedFragment();
                    }

                    fragment = finishedFragment;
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
}
