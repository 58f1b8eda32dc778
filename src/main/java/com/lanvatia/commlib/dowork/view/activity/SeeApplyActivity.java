/*
 * Hosts the detail screen for one application as three swipeable tabs: progress, basic information
 * and material information. onCreate reads the item name, application id and area code from the
 * Intent, titles the header with the name, and wires a ViewPager to a PagerSlidingTabStrip. The
 * inner adapter creates each tab's fragment once and caches it in an activity field. It passes the
 * id and area code under "id" and "rarecode", which every fragment reads back in onCreateView.
 * Tapping the header's left view closes the screen.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.app.Activity;
import android.graphics.Color;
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
import com.lanvatia.wubacountry.dowork.model.WorkSchedule;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;

import java.util.List;

/**
 * 办事详情
 */
public class SeeApplyActivity extends BaseActivity implements View.OnClickListener {

    private String bookingName;
    private String applyId;
    private String rareAreaCode;
    //头部
    private HeaderView headerView;
    private Activity activity;

    //任务列表
    private List<WorkSchedule> schedules;


    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private PersonInfoFragment personInfoFragment;
    private WorkScheduleFragment workScheduleFragment;
    private WorkShowFragment workShowFragment;

    /**
     * 设置tab属性
     */
    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // applyDimension converts dp and sp to pixels for the current screen, and the int cast
        // truncates. At density 1.5, the 1dp underline becomes 1 pixel (1.5 truncated) and the 2dp
        // indicator becomes 3 pixels; 16sp at scaled density 1.5 gives 24.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));  //底部选中颜色
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));   //文字选中颜色
        tabStrip.setTabBackground(0);
    }


    @Override
    public void onClick(View view) {
        // Only the header's left view is handled; onCreate gives it the back icon.
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_see_apply2);
        bookingName = getIntent().getStringExtra("bookingItemsname");
        applyId = getIntent().getStringExtra("id");
        // The Intent key is "rareacode", but the adapter forwards this value to the fragments
        // under "rarecode".
        rareAreaCode = getIntent().getStringExtra("rareacode");
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(bookingName);
        headerView.setClickListener(this);
        // initTabStrip reads both activity and displayMetrics, so it must run after they are
        // assigned here.
        activity = this;
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = findViewById(R.id.pager);
        // With only three pages, a limit of 8 keeps every tab alive. All three fragments are
        // therefore created, and start their network loads, when the pager first lays out rather
        // than when each tab is first shown.
        viewPager.setOffscreenPageLimit(8);
        tabStrip = findViewById(R.id.tabs);
        viewPager.setAdapter(new SeeApplyActivity.SeeApplyPagerAdapter(this.getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0); //默认viewpage0页面
        initTabStrip();
    }


    /**
     * 工作adapter
     */
    public class SeeApplyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Tab titles by position. getCount comes from this array and getItem's switch uses the
         * same indexes, so adding a tab needs both a title here and a case there.
         */
        private final String[] titles = {"查看进度","基础信息","资料信息"};

        public SeeApplyPagerAdapter(FragmentManager fm) {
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

        // 返回对应位置的页面
        @Override
        public Fragment getItem(int position) {
            // A new Bundle is built on every call but attached only when a fragment is first
            // created. Later calls return the cached instance with its original arguments.
            Bundle bundle = new Bundle();
            bundle.putString("id", applyId);
            bundle.putString("rarecode", rareAreaCode);
            switch (position) {
                case 0:
                    if (workScheduleFragment == null) {
                        workScheduleFragment = new WorkScheduleFragment();
                        workScheduleFragment.setArguments(bundle);
                    }
                    return workScheduleFragment;
                case 1:
                    if (personInfoFragment == null) {
                        personInfoFragment = new PersonInfoFragment();
                        personInfoFragment.setArguments(bundle);
                    }
                    return personInfoFragment;
                case 2:
                    if (workShowFragment == null) {
                        workShowFragment = new WorkShowFragment();
                        workShowFragment.setArguments(bundle);
                    }
                    return workShowFragment;
            }
                // Not reached for positions 0 to 2, the only ones getCount allows.
                return null;

        }
    }


}
