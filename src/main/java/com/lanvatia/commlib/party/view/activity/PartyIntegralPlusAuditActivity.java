/*
 * Hosts a three-tab pager of points audit lists (pending, passed, rejected) and refreshes them
 * after an audit is submitted. onCreate sets the activity field before init, because initTabStrip
 * reads it to resolve colors. init attaches the TabAdapter, binds the tab strip to the pager and
 * registers this screen with the library EventBus for code 10025. PartyIntegralAuditActivity posts
 * that code on a successful submit, and handleMessage then refreshes the lists. The fragment
 * fields are shared between TabAdapter, which fills them, and handleMessage, which reads them.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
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
import com.lanvatia.wubacountry.audit.IntegralAuditFragmentType1;
import com.lanvatia.wubacountry.audit.IntegralAuditFragmentType2;
import com.lanvatia.wubacountry.audit.IntegralWaitAuditFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

/**
 * 党建 - 加分审核
 */


public class PartyIntegralPlusAuditActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private Activity activity;
    private DisplayMetrics metrics;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private HeaderView header;
    private IntegralWaitAuditFragment pendingFragment; // 待审核
    private IntegralAuditFragmentType1 passedFragment; // 审核通过
    private IntegralAuditFragmentType2 rejectedFragment; // 未通过

    private void init() {

        // The display metrics feed the dp and sp conversions in initTabStrip, so they are read
        // before it runs.
        metrics = this.getResources().getDisplayMetrics();

        pager = findViewById(R.id.pager);
        tabs = findViewById(R.id.tabs);
        pager.setOffscreenPageLimit(0);
        pager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        tabs.setViewPager(pager);
        initTabStrip();
        initHeader();
        // refresh the lists once an audit has been submitted
        EventBus.getInstance().register(this, 10025);

    }

    private void initHeader() {
        header = findViewById(R.id.headerView);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("加分审核");
        header.setClickListener(this);
    }


    private void initTabStrip() {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(0);
        // Sizes are converted to pixels for the current screen: a 1dp underline, a 2dp indicator
        // and 16sp text. At a density of 2, the underline is 2 px and the indicator is 4 px.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, metrics));
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, metrics));
        tabs.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange)); // 设置TAB底部选中颜色的线的色值
        tabs.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange)); // 设置TAB选中颜色
        tabs.setTabBackground(0);
    }


    @Override
    public boolean handleMessage(Message message) {
        // The pending list always refreshes. The passed and rejected lists refresh only once their
        // fragments exist.
        if (message.what == 10025) {
            pendingFragment.triggerRefresh();
            if (rejectedFragment != null) {
                rejectedFragment.autoRefresh();
            }
            if (passedFragment != null) {
                passedFragment.autoRefresh();
            }
        }
        // Returning false tells the Handler the message was not fully consumed, so its own
        // handleMessage also runs.
        return false;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_integral_audit_list);
        activity = this;
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to this destroyed screen.
        EventBus.getInstance().unregister(this);
    }

    /**
     * Each page fragment, whether created here or restored by the fragment manager, is kept in a
     * field, so handleMessage can reach the same instances. The three titles match the three
     * positions handled below.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        /**
         * The order must match the positions in getItem and instantiateItem: 0 is pending, 1 is
         * passed and 2 is rejected.
         */
        private final String[] titles = {"待审核", "通过", "不通过"};

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created once. Positions outside 0 to 2 are never requested, since
            // getCount returns 3.
            switch (position) {
                case 0:
                    if (pendingFragment == null) pendingFragment = new IntegralWaitAuditFragment();
                    return pendingFragment;
                case 1:
                    if (passedFragment == null) passedFragment = new IntegralAuditFragmentType1();
                    return passedFragment;
                case 2:
                    if (rejectedFragment == null) rejectedFragment = new IntegralAuditFragmentType2();
                    return rejectedFragment;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter first looks up an existing fragment in the fragment manager and
            // calls getItem only when none is found. After recreation, the restored instance
            // therefore replaces whatever the field held.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    pendingFragment = (IntegralWaitAuditFragment) fragment;
                    break;
                case 1:
                    passedFragment = (IntegralAuditFragmentType1) fragment;
                    break;
                case 2:
                    rejectedFragment = (IntegralAuditFragmentType2) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }
}
