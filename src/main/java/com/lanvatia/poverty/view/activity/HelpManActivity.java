/*
 * Shows one helping cadre's detail page. onCreate reads the cadre's mobile, name, work unit and
 * head image from the launching Intent, fills the header card from them, then sets up a three-tab
 * ViewPager. The pager adapter creates each tab's fragment on first request, stores it in an
 * activity field and passes the cadre's mobile in its arguments; the third tab reuses
 * WalkRecordFragment with an extra infotype argument. Each fragment reports a count through its
 * listener, which rewrites that tab's title text and asks the tab strip to redraw, so labels start
 * at (0) and then follow the loaded data.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.fragment.HelpObjectFragment;
import com.lanvatia.poverty.fragment.WalkRecordFragment;

/**
 * 帮扶干部
 */
public class HelpManActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    Context context;
    private ImageView leaderPhoto;
    private TextView leaderNameView, leaderDepartmentView;
    private DisplayMetrics displayMetrics;
    String mobile;
    /**
     * Tab fragments cached by HelpManPagerAdapter.getItem, so repeated requests get the same
     * instance; walkFragment backs tab 1 and workFragment backs tab 2.
     */
    WalkRecordFragment walkFragment, workFragment;
    HelpObjectFragment objectFragment;
    /**
     * Set from Intent extras in onCreate before initView reads them; any of them may be null,
     * which initView treats like empty.
     */
    String leaderName,workName,headImage;

    private void setupHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("帮扶干部详情");
        headerView.setLeftOnClickListener(this);
    }

    private void setupTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // applyDimension converts dp to pixels with the screen density, and the int cast
        // truncates; at a density of 2.5, 1dp becomes 2.5 and is set as 2px, while 2dp becomes
        // 5px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        // The sp conversion uses scaledDensity, which also includes the user's font scale, so the
        // tab text size passed here is already in pixels.
        tabStrip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(context, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(context, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    private void initData() {
        // The adapter is set before tabStrip.setViewPager so the strip can read the page count and
        // titles from it.
        viewPager.setAdapter(new HelpManPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        setupTabStrip();
    }

    private void initView() {
        headerView = findViewById(R.id.head_faburoad);
        viewPager = findViewById(R.id.viewpager_fabu);
        // A limit of 3 with only three pages keeps every tab's fragment attached once created, so
        // no tab's view is torn down when swiping away from it.
        viewPager.setOffscreenPageLimit(3);
        tabStrip = findViewById(R.id.tabs_fuburoad);
        leaderPhoto = findViewById(R.id.iv_leader_photo);
        leaderNameView = findViewById(R.id.tv_leader_name);
        leaderDepartmentView = findViewById(R.id.tv_leader_department);
        // Each value is applied only when non-empty, so a missing extra leaves the layout's
        // default image or text in place.
        if (!StringUtils.isEmpty(headImage)) {
            ImageLoader2.loadImage(context, headImage, leaderPhoto);
        }
        if (!StringUtils.isEmpty(leaderName)) {
            leaderNameView.setText(leaderName);
        }
        if (!StringUtils.isEmpty(workName)) {
            leaderDepartmentView.setText(workName);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header's left view closes the page; setupHeader registers this activity as that
        // view's listener.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initView and setupTabStrip use it for image loading and
        // colors.
        context = this;
        setContentView(R.layout.act_helpmanpoverty);
        displayMetrics = getResources().getDisplayMetrics();
        // All extras are read before initView, which uses headImage, leaderName and workName.
        mobile = getIntent().getStringExtra("mobile");
        leaderName = getIntent().getStringExtra("name");
        workName = getIntent().getStringExtra("workname");
        headImage = getIntent().getStringExtra("headimg");
        // initView runs first because setupHeader and initData both use the views it looks up.
        initView();
        setupHeader();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The adapter is an inner class so getItem can store fragments in the activity's fields and so
     * the count listeners can reach tabStrip.
     */
    public class HelpManPagerAdapter extends FragmentPagerAdapter {

        /**
         * Tab labels; the count listeners replace entries in place and getPageTitle returns the
         * current entry, so the array length fixes the tab count at three.
         */
        private final String titles[] = {"帮扶对象(0)", "走访记录(0)", "工作日志(0)"};

        public HelpManPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The fragment and its listener are created only once, which keeps a single
                    // listener per tab even if the FragmentManager asks for this item again.
                    if (objectFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        objectFragment = new HelpObjectFragment();
                        objectFragment.setArguments(bundle);
                        objectFragment.setCountListener(new HelpObjectFragment.CountListener() {
                            @Override
                            public void onCountChanged(int count) {
                                // A count of 5 turns the label into 帮扶对象(5); notifying the strip
                                // lets it pick up the new text from getPageTitle.
                                titles[0] = "帮扶对象(" + String.valueOf(count) + ")";
                                tabStrip.notifyDataSetChanged();
                            }
                        });
                    }
                    return objectFragment;
                case 1:
                    if (walkFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        walkFragment = new WalkRecordFragment();
                        walkFragment.setArguments(bundle);
                        walkFragment.setCountListener(new WalkRecordFragment.CountListener() {
                            @Override
                            public void onCountChanged(int count) {
                                titles[1] = "走访记录(" + String.valueOf(count) + ")";
                                tabStrip.notifyDataSetChanged();
                            }
                        });
                    }
                    return walkFragment;
                case 2:
                    if (workFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        // The infotype value is the only difference between this tab's arguments
                        // and the walk-record tab's, so the same fragment class serves the work
                        // log.
                        bundle.putString("infotype", "workRecord");
                        workFragment = new WalkRecordFragment();
                        workFragment.setArguments(bundle);
                        workFragment.setCountListener(new WalkRecordFragment.CountListener() {
                            @Override
                            public void onCountChanged(int count) {
                                titles[2] = "工作日志(" + String.valueOf(count) + ")";
                                tabStrip.notifyDataSetChanged();
                            }

                        });
                    }
                    return workFragment;

                default:
                    // Not reached while getCount returns 3.
                    return null;
            }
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
