/*
 * Shows the integral-addition audit screen as three pager tabs (waiting, passed and not passed),
 * each backed by its own audit fragment. onCreate inflates the layout and stores the activity. It
 * then calls init(), which binds the AuditPagerAdapter to the ViewPager and tab strip, styles the
 * strip, sets up the header and registers for event 10025 on the EventBus. When that event
 * arrives, handleMessage refreshes whichever tab fragments the adapter has already created or
 * restored. onDestroy removes the registration.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.audit.IntegralAuditFragmentType1;
import com.lanvatia.wubacountry.audit.IntegralAuditFragmentType2;
import com.lanvatia.wubacountry.audit.IntegralWaitAuditFragment;

/**
 * Registered with ARouter under this path, so other screens can open it by route rather than by
 * class.
 */
@Route(path = "/party/integralaudit")
public class PartyIntegralPlusAuditActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private HeaderView headerView;
    private DisplayMetrics displayMetrics;
    /**
     * Set to this in onCreate before init() runs, because initTabStrip reads it for its color
     * lookups.
     */
    private Activity activity;

    /**
     * Fragments are kept in fields so that handleMessage refreshes the same instances the pager
     * shows. The adapter's getItem() fills them on first request, and instantiateItem() picks up
     * restored ones.
     */
    private IntegralWaitAuditFragment waitFragment;
    private IntegralAuditFragmentType2 type2Fragment;
    private IntegralAuditFragmentType1 type1Fragment;

    /**
     * Must run after setContentView, since every view is looked up by id here. The adapter also
     * has to be on the pager before setViewPager binds the strip, because the strip builds its
     * tabs from the adapter's count and titles.
     */
    private void init() {
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);

        // ViewPager raises a limit below 1 to 1, so the page on each side of the current one is
        // still kept built.
        viewPager.setOffscreenPageLimit(0);
        AuditPagerAdapter myPagerAdapter = new AuditPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(myPagerAdapter);

        // 绑定
        tabStrip.setViewPager(viewPager);
        initTabStrip();
        initHeader();
        // 10025: audit succeeded, refresh the lists
        EventBus.getInstance().registerHandler(this, 10025);
    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("加分审核");
        headerView.setClickListener(this);
    }

    private void initTabStrip() {

        tabStrip.setShouldExpand(true);
        // 0 is a fully transparent color, so the dividers between tabs do not show.
        tabStrip.setDividerColor(0);
        // applyDimension converts density units to pixels and the cast drops the fraction. For
        // example, at density 3.0 the 1dp underline becomes 3px and the 2dp indicator becomes 6px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        // 16sp is scaled by the user's font scale as well as the density, then handed to the strip
        // as a pixel size.
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        // 0 means no background resource is set on the tabs.
        tabStrip.setTabBackground(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only code 10025 is acted on; any other code falls through untouched. Returning false
        // tells the Handler, under the Handler.Callback contract, that the message was not fully
        // consumed.
        switch (msg.what) {

            case 10025:
                // The fragments stay null until the adapter has built or restored their pages, so
                // they are only refreshed once they exist.
                if (waitFragment != null) {
                    // The waiting tab refreshes through triggerRefresh, while the two result tabs
                    // use autoRefresh; each one that exists is refreshed on every audit-success
                    // event.
                    waitFragment.triggerRefresh();
                }
                if (type2Fragment != null) {
                    type2Fragment.autoRefresh();
                }
                if (type1Fragment != null) {
                    type1Fragment.autoRefresh();
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // A click on the header's left view closes the screen; other clicks are ignored.
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            default:
                break;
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
        // Pairs with the registration in init(), so the event bus stops delivering 10025 to this
        // destroyed activity.
        EventBus.getInstance().unregister(this);
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem is asked for
     * a position only when no fragment for it is found there.
     */
    public class AuditPagerAdapter extends FragmentPagerAdapter {
        /**
         * Title order must match the switch in getItem(): 0 is waiting, 1 is passed (Type1), 2 is not
         * passed (Type2).
         */
        private final String[] titles = {"待审核", "通过", "不通过"};

        public AuditPagerAdapter(FragmentManager fm) {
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already held by the FragmentManager for this position,
            // such as one restored after recreation, or else calls getItem for a new one. The
            // casts assume the same position-to-type mapping as getItem, so any mismatch throws
            // ClassCastException.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                waitFragment = (IntegralWaitAuditFragment) item;
            } else if (position == 1) {
                type1Fragment = (IntegralAuditFragmentType1) item;
            } else if (position == 2) {
                type2Fragment = (IntegralAuditFragmentType2) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // Each position reuses its field when already set, so handleMessage and the pager
            // share one instance per tab. A position outside 0 to 2 returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (null == waitFragment) {
                        waitFragment = new IntegralWaitAuditFragment();

                    }
                    fragment = waitFragment;

                    break;
                case 1:
                    if (null == type1Fragment) {
                        type1Fragment = new IntegralAuditFragmentType1();

                    }
                    fragment = type1Fragment;

                    break;
                case 2:
                    if (null == type2Fragment) {
                        type2Fragment = new IntegralAuditFragmentType2();
                    }
                    fragment = type2Fragment;

                    break;

                default:
                    break;
            }

            return fragment;
        }
    }
}
