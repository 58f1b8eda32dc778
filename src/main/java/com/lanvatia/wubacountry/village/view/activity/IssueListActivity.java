/*
 * Shows issues split into five stage tabs (受理, 审议, 开会, 执行, 完成) in a ViewPager tied to a
 * PagerSlidingTabStrip, under a header that offers going back and creating a new issue. onCreate
 * inflates the layout, then builds the pager, the header and the tab strip in that order, since
 * the strip is looked up in initPager before initTabStrip styles it. The inner pager adapter
 * creates the five fragments and records them in fields of the activity. onActivityResult uses
 * those fields to reload lists after an issue is created or changed on another screen.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.village.view.fragment.AcceptedIssueFragment;
import com.lanvatia.wubacountry.village.view.fragment.ReviewIssueFragment;
import com.lanvatia.wubacountry.village.view.fragment.DoneIssueFragment;
import com.lanvatia.wubacountry.village.view.fragment.ExecuteIssueFragment;
import com.lanvatia.wubacountry.village.view.fragment.MeetingIssueFragment;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

/**
 * 说明:    议题列表
 */
public class IssueListActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Same object as this; used as the Context for color lookups and for starting the create
     * screen.
     */
    private Activity activity;

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Screen metrics used to turn the dp and sp sizes of the tab strip into pixels.
     */
    private DisplayMetrics displayMetrics;

    private HeaderView headerView;
    private ImageView logoView;

    /**
     * The five tab fragments, one for each position from 0 to 4, filled in by the adapter's
     * getItem and instantiateItem; each stays null until the pager first asks for that page.
     */
    private AcceptedIssueFragment acceptedFragment;
    private ReviewIssueFragment reviewFragment;
    private MeetingIssueFragment meetingFragment;
    private ExecuteIssueFragment executeFragment;
    private DoneIssueFragment doneFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_issue_list);
        // Read before initTabStrip runs, which needs it for the size conversions.
        displayMetrics = getResources().getDisplayMetrics();
        activity = this;
        initPager();
        initHeader();
        initTabStrip();
    }

    private void initPager() {
        viewPager = findViewById(R.id.pager_issue);
        tabStrip = findViewById(R.id.tabs);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(4);
        // Setting the adapter lets the pager create pages through getItem and instantiateItem,
        // which fill the fragment fields; setViewPager must come after so the strip can read the
        // adapter's count and titles.
        viewPager.setAdapter(new IssueListPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
    }

    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("议题");
        headerView.setRightSecondText("新建议题");
        headerView.setClickListener(this);
    }

    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // applyDimension scales by density and the cast truncates: at density 2.0 one dp is 2 px,
        // while at 1.5 it is 1.5 and becomes 1 px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        // The sp unit uses scaledDensity, so the size follows the user's font setting; 16 sp at a
        // scaledDensity of 2.0 gives 32 px.
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }


    @Override
    public void onClick(View v) {
        // The ids are those of the header's left and right text views, which reach here through
        // headerView.setClickListener.
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                // Request code 0 is the one onActivityResult keys on to reload the 审议 list and
                // switch to its tab.
                ToastUtil.startCreateIssue(activity, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 matches the code passed to startCreateIssue from the header. On return the 审议
        // list is reloaded and shown (tab index 1).
        // After a restore the result comes before the pager has handed back its fragments; they
        // reload in their onResume then.
        switch (requestCode) {
            case 0:
                if (reviewFragment != null) reviewFragment.refresh();
                viewPager.setCurrentItem(1);
                break;
            // Request code 10 reloads both the 受理 and 审议 lists and keeps the current tab; in both
            // cases only requestCode is read, not resultCode or data.
            case 10:
                if (reviewFragment != null) reviewFragment.refresh();
                if (acceptedFragment != null) acceptedFragment.refresh();
                break;
        }
    }

    /**
     * Declared as an inner, non-static class so getItem and instantiateItem can write the
     * activity's fragment fields; tab position, the titles array and the switch cases must stay in
     * the same order.
     */
    public class IssueListPagerAdapter extends FragmentPagerAdapter {
        /**
         * Its length gives getCount, so adding a tab means adding a title and a matching case in
         * both switches.
         */
        private final String[] titles = {"受理", "审议", "开会", "执行", "完成"};

        public IssueListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for a position outside 0 to 4; the pager only asks for positions below
            // getCount.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Reuses the stored fragment if one exists, so a second call for the same
                    // position returns the same instance.
                    if (acceptedFragment == null) acceptedFragment = new AcceptedIssueFragment();
                    fragment = acceptedFragment;
                    break;
                case 1:
                    if (reviewFragment == null) reviewFragment = new ReviewIssueFragment();
                    fragment = reviewFragment;
                    break;
                case 2:
                    if (meetingFragment == null) meetingFragment = new MeetingIssueFragment();
                    fragment = meetingFragment;
                    break;
                case 3:
                    if (executeFragment == null) executeFragment = new ExecuteIssueFragment();
                    fragment = executeFragment;
                    break;
                case 4:
                    if (doneFragment == null) doneFragment = new DoneIssueFragment();
                    fragment = doneFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored fragment is reused without getItem, so the fields are set from here too.
            Object item = super.instantiateItem(container, position);
            // The casts assume each position holds the fragment class that getItem creates for it;
            // any other class there would throw ClassCastException.
            switch (position) {
                case 0:
                    acceptedFragment = (AcceptedIssueFragment) item;
                    break;
                case 1:
                    reviewFragment = (ReviewIssueFragment) item;
                    break;
                case 2:
                    meetingFragment = (MeetingIssueFragment) item;
                    break;
                case 3:
                    executeFragment = (ExecuteIssueFragment) item;
                    break;
                case 4:
                    doneFragment = (DoneIssueFragment) item;
                    break;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles directly, so any position at or beyond titles.length throws.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
