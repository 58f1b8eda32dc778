/*
 * Hosts a three-page pager under a tab strip whose labels each carry a count in parentheses.
 * onCreate finds the views and sets up the header. bindCountListeners then obtains each page
 * fragment, reusing one the fragment manager restored, and gives it a listener that rewrites that
 * page's entry in tabTitles and refreshes the strip. initData attaches TabPagerAdapter, which
 * hands out those same fragment fields, binds the strip and opens the page named by the "index"
 * extra. tabTitles is the shared state: its length sets the page count and its entries are the
 * page titles.
 */
package com.lanvatia.commlib.party.view.activity;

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

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.manager.party.index.CertifiedFragment;
import com.lanvatia.commlib.manager.party.index.InactiveFragment;
import com.lanvatia.commlib.manager.party.index.PendingAuditFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

public class PartyManagerActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    /**
     * Each label starts at a count of 0; indexes 0, 1 and 2 belong to the pending, certified and
     * inactive pages, matching the cases in getItem.
     */
    private String[] tabTitles = new String[]{"待审核(0)", "已认证(0)", "未激活(0)"};// 标签设置
    int oneDp;
    private DisplayMetrics displayMetrics;
    private HeaderView header;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    CertifiedFragment certifiedFragment;
    PendingAuditFragment pendingFragment;
    InactiveFragment inactiveFragment;
    int initialIndex;

    /**
     * Returns the first fragment of the given type that the support fragment manager already
     * holds, or null when it holds none, as on a first launch.
     */
    private <T extends Fragment> T findRestored(Class<T> type) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * The fragments are created here, or taken back from the fragment manager after a restore, so
     * their listeners are attached before the adapter asks for them. This must run before initData,
     * because a() only creates a fresh instance, without a listener, when the field is still null.
     */
    private void bindCountListeners() {
        pendingFragment = findRestored(PendingAuditFragment.class);
        if (pendingFragment == null) {
            pendingFragment = new PendingAuditFragment();
        }
        pendingFragment.setCountListener(new PendingAuditFragment.PendingCountListener() {
            @Override
            public void onCountChanged(int count) {
                // Only the array entry changes here, and the strip's notifyDataSetChanged is what
                // makes the new label appear; a count of 5, for example, sets entry 0 to the
                // pending label followed by (5).
                tabTitles[0] = "待审核(" + count + ")";
                tabStrip.notifyDataSetChanged();
            }
        });

        certifiedFragment = findRestored(CertifiedFragment.class);
        if (certifiedFragment == null) {
            certifiedFragment = new CertifiedFragment();
        }
        certifiedFragment.setCountListener(new CertifiedFragment.CertifiedCountListener() {
            @Override
            public void onCountChanged(int count) {
                tabTitles[1] = "已认证(" + count + ")";
                tabStrip.notifyDataSetChanged();
            }
        });

        inactiveFragment = findRestored(InactiveFragment.class);
        if (inactiveFragment == null) {
            inactiveFragment = new InactiveFragment();
        }
        inactiveFragment.setCountListener(new InactiveFragment.InactiveCountListener() {
            @Override
            public void onCountChanged(int count) {
                tabTitles[2] = "未激活(" + count + ")";
                tabStrip.notifyDataSetChanged();
            }
        });
    }

    private void setupHeader() {
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("党群管理");
        header.setHeaderClickListener(this);
    }

    private void setupTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(context.getResources().getColor(R.color.divider));
        // applyDimension scales dip by screen density and sp by the scaled font density, and the
        // cast drops the fraction: at density 3.0, 2dp gives 6px, and 15sp gives 45px when the
        // font scale is 1.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(context, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(context, R.color.nf_orange));
        tabStrip.setTabBackground(R.color.transparent);
    }

    private void initData() {
        initialIndex = getIntent().getIntExtra("index", 0);// 初始选中的页
        // The adapter is set before the strip is bound and before the current item is chosen, so
        // both of those steps see three pages.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        // An "index" extra of 2 opens the third page, and without the extra the first page opens;
        // ViewPager clamps a value outside 0..2 into that range.
        viewPager.setCurrentItem(initialIndex);
        setupTabStrip();
    }

    private void initView() {
        header = (HeaderView) findViewById(R.id.head_view);
        viewPager = (ViewPager) findViewById(R.id.vp_partyManager);
        // A limit of 3 covers every other page, so with three pages all of them stay created while
        // the user swipes between them.
        viewPager.setOffscreenPageLimit(3);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_partyManager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and displayMetrics must be set before initData, which reaches setupTabStrip and
        // uses both there.
        context = this;
        setContentView(R.layout.act_managerparty);
        oneDp = DensityUtils.dp2px(context, 1);
        displayMetrics = getResources().getDisplayMetrics();
        // initView runs first because setupHeader, the count listeners and initData all use the
        // views it finds.
        initView();
        setupHeader();
        bindCountListeners();
        initData();
    }

    /**
     * ViewPager adapter
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached field for each position and creates an instance only when the
            // field is null; getCount is 3, so the null after the switch is never reached through
            // the pager.
            switch (position) {
                case 0:
                    if (pendingFragment == null) {
                        pendingFragment = new PendingAuditFragment();
                    }
                    return pendingFragment;
                case 1:
                    if (certifiedFragment == null) {
                        certifiedFragment = new CertifiedFragment();
                    }
                    return certifiedFragment;
                case 2:
                    if (inactiveFragment == null) {
                        inactiveFragment = new InactiveFragment();
                    }
                    return inactiveFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            // The page count follows tabTitles, so adding a page needs both a new label in the
            // array and a new case in getItem.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
