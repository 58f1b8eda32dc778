/*
 * Presents party member management as three tabs (pending, verified and not activated) for the
 * area code passed in under "areacode". onCreate looks up the views and sets the header.
 * setupFragments then creates all three fragments, each with that code and a count listener,
 * before initData attaches the pager adapter and opens the tab given by "index". Each listener
 * rewrites its slot in tabTitles and asks the strip to redraw. The adapter reads those titles back
 * through getPageTitle, so the tab labels follow the counts the fragments report.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.audit.PartyManageFragment;
import com.lanvatia.wubacountry.audit.PartyManagerListFragment;
import com.lanvatia.wubacountry.audit.PartyVerifyFragment;

//党员管理
@Route(path = "/party/integralmanager")
public class PartyManagerActivity extends BaseActivity implements View.OnClickListener {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private HeaderView headerView;
    Context context;
    private DisplayMetrics displayMetrics;
    PartyVerifyFragment verifyFragment;
    PartyManagerListFragment listFragment;
    PartyManageFragment manageFragment;
    int oneDp;
    int initialIndex;
    String areaCode;

    /**
     * Each slot is rewritten by its tab's count listener; indexes 0, 1 and 2 line up with the
     * fragments getItem returns for those positions.
     */
    private String[] tabTitles = {"待审核(0)", "已认证(0)", "未激活(0)"};

    private void setupFragments() {
        // One Bundle instance carries "areacode" to all three fragments.
        Bundle bundle = new Bundle();
        bundle.putString("areacode", areaCode);
        listFragment = new PartyManagerListFragment();
        listFragment.setArguments(bundle);
        listFragment.setListener(new PartyManagerListFragment.TotalCountListener() {
            @Override
            public void onTotalChanged(int total) {
                // For example, a total of 5 turns slot 0 into 待审核(5). notifyDataSetChanged then
                // makes the strip read getPageTitle again.
                tabTitles[0] = "待审核" + "(" + total + ")";
                tabStrip.notifyDataSetChanged();
            }
        });
        verifyFragment = new PartyVerifyFragment();
        verifyFragment.setArguments(bundle);
        verifyFragment.setCountListener(new PartyVerifyFragment.PartyVerifyCountListener() {
            @Override
            public void onCountChanged(int count) {
                tabTitles[1] = "已认证" + "(" + count + ")";
                tabStrip.notifyDataSetChanged();
            }
        });
        manageFragment = new PartyManageFragment();
        manageFragment.setArguments(bundle);
        manageFragment.setCountListener(new PartyManageFragment.PartyManageCountListener() {
            @Override
            public void onCountChanged(int count) {
                tabTitles[2] = "未激活" + "(" + count + ")";
                tabStrip.notifyDataSetChanged();
            }
        });

    }

    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("党群管理");
        headerView.setClickListener(this);
    }

    private void initTabs() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(context.getResources().getColor(R.color.divider));
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 15, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(context, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(context, R.color.nf_orange));
        // Passed as a resource id, which the strip uses as the background of each tab.
        tabStrip.setTabBackground(R.color.transparent);
    }

    private void initData() {
        // Defaults to the first tab when the caller passes no "index".
        initialIndex = getIntent().getIntExtra("index", 0);
        // 绑定
        viewPager.setAdapter(new ManagerPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        // ViewPager clamps the index to the valid range, so 5 opens the last tab (2) and a
        // negative value opens the first.
        viewPager.setCurrentItem(initialIndex);
        initTabs();
    }

    private void initView() {
        headerView = findViewById(R.id.head_view);
        viewPager = findViewById(R.id.vp_partyManager);
        // With three pages, a limit of 3 keeps every page alive once it has been created, instead
        // of destroying the ones off screen.
        viewPager.setOffscreenPageLimit(3);
        tabStrip = findViewById(R.id.tabs_partyManager);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_managerparty);
        oneDp = DensityUtils.dp2px(context, 1.0F);
        areaCode = getIntent().getStringExtra("areacode");
        // finish() only schedules the close, so onCreate carries on and still builds the tabs when
        // the code is missing.
        if (StringUtils.isEmpty(areaCode)) {
            ToastUtils2.show("没有便民服务员相关权限，请重新进入APP或者查看网络设置。");
            finish();
        }
        displayMetrics = getResources().getDisplayMetrics();
        initView();
        initHeader();
        // Must run before initData, because the pager adapter hands out these fields and would
        // otherwise create fragments without arguments or listeners.
        setupFragments();
        initData();
    }

    class ManagerPagerAdapter extends FragmentPagerAdapter {
        public ManagerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // These fields are normally already set by setupFragments. This fallback
                    // creates a bare fragment with no area code bundle and no count listener.
                    if (null == listFragment) {
                        listFragment = new PartyManagerListFragment();
                    }
                    fragment = listFragment;
                    break;
                case 1:
                    if (null == verifyFragment) {
                        verifyFragment = new PartyVerifyFragment();
                    }
                    fragment = verifyFragment;
                    break;
                case 2:
                    if (null == manageFragment) {
                        manageFragment = new PartyManageFragment();
                    }
                    fragment = manageFragment;
                    break;

                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // The tab count follows the titles array, so adding a tab needs both a new title and a
            // new getItem case.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
