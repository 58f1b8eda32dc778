/*
 * Hosts a single HelpLogFragment in a ViewPager under a "帮扶日志" header. onCreate sets the layout
 * and reads the display metrics. It then builds the header, finds the pager and creates a
 * LoadingDialog, and finally attaches RecordPagerAdapter and selects page 0. A back click in the
 * header finishes the activity with a slide transition.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.poverty.fragment.HelpLogFragment;

public class RecordActivity extends BaseFragmentActivity implements View.OnClickListener {
    Context context;
    HelpLogFragment logFragment;
    private ViewPager viewPager;
    private HeaderView headerView;
    LoadingDialog helper;
    private DisplayMetrics displayMetrics;//屏幕参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because initViewPager passes it to the LoadingDialog.
        context = this;
        setContentView(R.layout.act_lovehelper);
        displayMetrics = this.getResources().getDisplayMetrics();
        initHeader();
        initViewPager();
        initPager();
    }

    private void initPager() {
        RecordPagerAdapter recordPagerAdapter = new RecordPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(recordPagerAdapter);
        // All page-change callbacks have empty bodies, so selecting or scrolling pages triggers no
        // extra work.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int positon) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewpager_lover);
        viewPager.setOffscreenPageLimit(0);
        helper = new LoadingDialog(context);
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("帮扶日志");
        headerView.setHeaderClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                // Called right after finish so that closing uses the left-in/right-out slide
                // animations.
                overridePendingTransition(R.anim.activity_trans_left_in, R.anim.activity_trans_right_out);
                break;
        }
    }

    /**
     * An inner (non-static) class, so getItem can store the fragment it creates in the activity's
     * logFragment field and return that same instance on later calls.
     */
    public class RecordPagerAdapter extends FragmentPagerAdapter {
        /**
         * Its length is what getCount returns, so it fixes the pager at one page. getPageTitle
         * indexes it directly, so a position must stay below its length.
         */
        private final String[] titles = {"帮扶日志"};

        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields null, but with getCount at 1 the pager only asks
            // for position 0.
            Fragment frag = null;
            switch (position) {
                case 0:
                    if (null == logFragment) {
                        logFragment = new HelpLogFragment();
                    }
                    frag = logFragment;
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
