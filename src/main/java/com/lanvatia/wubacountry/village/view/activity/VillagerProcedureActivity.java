/*
 * Hosts the villager procedure screen: three tabs in a ViewPager fed by a FragmentPagerAdapter, a
 * tab strip bound to that pager, and a header whose right text leads to publishing. The adapter
 * keeps one instance per tab in activity fields. instantiateItem keeps proposalFragment pointing
 * at the first tab's fragment, which onActivityResult uses to switch to that tab and reload it.
 * Publishing requires a logged-in user; guests are sent to login.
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
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.village.view.fragment.ExecutionFragment;
import com.lanvatia.wubacountry.village.view.fragment.MeetingListFragment;
import com.lanvatia.wubacountry.village.view.fragment.ProposalFragment;
import com.lanvatia.wubacountry.widget.ActionPopupWindow;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

public class VillagerProcedureActivity extends BaseFragmentActivity implements View.OnClickListener {
    private HeaderView headerView;

    private DisplayMetrics displayMetrics;
    private PagerSlidingTabStrip tabStrip;
    private Activity activity;
    private ViewPager viewPager;

    private ProposalFragment proposalFragment;

    /**
     * Second tab's meeting list; it receives the argument status "2" when first created.
     */
    private MeetingListFragment noticeFragment;
    private ExecutionFragment executionFragment;
    private ActionPopupWindow choiceMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.villager_procedure_activity);
        activity = this;
        displayMetrics = getResources().getDisplayMetrics();

        viewPager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);
        choiceMenu = new ActionPopupWindow(activity, "发起议题", "我的议题", R.mipmap.put_vote_icon, R.mipmap.vote_record_icon);

        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(3);
        viewPager.setAdapter(new ProcedurePagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        // initTabs relies on activity and displayMetrics, both assigned above, and on a strip
        // already bound to the pager.
        initTabs();
        initHeader();

    }

    /**
     * 初始化header
     */
    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("村民议事");
        headerView.setRightSecondText("发布");
        headerView.setClickListener(this);
    }

    private void initTabs() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Sizes are converted to pixels with the display metrics. On a density of 3, the 1dp
        // underline becomes 3px and the 2dp indicator 6px, while the 16sp text size scales with
        // the user's font scale as well.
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
            case R.id.txt_header_right:
                // A guest is sent to login and this screen is closed. A logged-in user records the
                // release_cmys analytics event and opens the release page.
                if (!AppApplication.isLogin()) {
                    ToastUtil.toLogin(activity);
                    finish();
                } else {
                    MobclickAgent.onEvent(activity, "release_cmys");
                    ToastUtil.toRelease(activity);
                    return;
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 switches to the first tab and reloads the topic list. proposalFragment
        // stays null until page 0 has been instantiated, and the catch covers that case.
        if (requestCode == 0) {
            try {
                viewPager.setCurrentItem(0);
                proposalFragment.refresh();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public class ProcedurePagerAdapter extends FragmentPagerAdapter {
        /**
         * These titles fix the page count at three, so getItem is asked only for positions 0 to 2
         * and its null default is not reached through this adapter.
         */
        private final String[] titles = {"议题征集", "会议公示", "执行公示",};

        public ProcedurePagerAdapter(FragmentManager fm) {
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
            // FragmentPagerAdapter hands back a fragment already held by the FragmentManager for
            // this position without calling getItem, for example after the activity is recreated.
            // Capturing the first tab's instance here keeps proposalFragment pointing at the
            // fragment actually shown.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                proposalFragment = (ProposalFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle;
            switch (position) {
                case 0:
                    // Reuses the field if instantiateItem or an earlier call already set it, so
                    // the first tab keeps a single instance.
                    if (proposalFragment == null) {
                        proposalFragment = new ProposalFragment();
                    }
                    return proposalFragment;
                case 1:
                    bundle = new Bundle();
                    bundle.putString("status", "2");
                    // The status argument is attached only when the fragment is first built; a
                    // cached instance keeps the arguments it already has.
                    if (noticeFragment == null) {
                        noticeFragment = new MeetingListFragment();
                        noticeFragment.setArguments(bundle);
                    }
                    return noticeFragment;
                case 2:
                    if (executionFragment == null) {
                        executionFragment = new ExecutionFragment();
                    }
                    return executionFragment;
                default:
                    return null;
            }

        }
    }
}
