/*
 * Screen that loads the first page of favor records for the current year and then shows them in a
 * two-tab pager, with a detail list and a statistics view. onCreate sets up the header and views
 * and calls loadFavors; its callback fills favorList from the response and, after an 800 ms fade
 * of the loading layout, installs FavorPagerAdapter and styles the tab strip. The adapter hands
 * favorList, the year and totalPage to the detail fragment as arguments, so the list has to be
 * filled before the adapter is created. The statistics fragment is refreshed whenever the pager's
 * scroll state changes.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.widget.PagerSlidingTabStrip;
import com.lanvatia.wubacountry.yicun.api.FavorApi;
import com.lanvatia.wubacountry.yicun.model.FavorDetailed;
import com.lanvatia.wubacountry.yicun.view.fragment.FavorDetailFragment;
import com.lanvatia.wubacountry.yicun.view.fragment.FavorStatisticsFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FavorMainActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView header;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private ViewPager viewPager;
    private Activity activity;
    private FavorDetailFragment detailFragment;
    private FavorStatisticsFragment statisticsFragment;
    /**
     * Filled once by loadFavors and put into the detail fragment's arguments as the same list
     * object.
     */
    private List<FavorDetailed> favorList = new ArrayList<>();
    /**
     * Only page 1, with 20 items per page, is requested here; totalPage comes from the response
     * and is passed to the detail fragment as "total".
     */
    private int page = 1, pageSize = 20, totalPage;
    private LinearLayout loadingLayout;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_favor_main);
        userId = getIntent().getStringExtra("id");
        initHeader();
        loadingLayout = findViewById(R.id.llayout_loading);
        activity = this;
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = findViewById(R.id.pager);
        // ViewPager raises a limit below 1 to 1, so the page next to the current one stays loaded
        // as well.
        viewPager.setOffscreenPageLimit(0);
        tabStrip = findViewById(R.id.tabs);
        loadFavors();
        // The listener calls refresh on statisticsFragment, which is set only when the adapter
        // creates or restores the second page.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                statisticsFragment.refresh();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initHeader() {
        header = findViewById(R.id.headerView);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("记人情");
        header.setClickListener(this);
    }

    private void loadFavors() {
        // The year is the device's current year as a string; getItem works out the same value
        // again for the fragment arguments.
        String year = Calendar.getInstance().get(Calendar.YEAR) + "";
        try {
            FavorApi.getFavorList(year, page, pageSize, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject response, String msg, int requestId) {
                    if (code == 0) {
                        if (response != null && !response.isEmpty()) {
                            // totalpage is read from the root of the response, not from the
                            // entries in the list.
                            totalPage = response.getInteger("totalpage");
                            JSONArray dataArray = response.getJSONArray("favors");
                            if (dataArray != null) {
                                for (int i = 0; i < dataArray.size(); i++) {
                                    FavorDetailed favor = new FavorDetailed();
                                    JSONObject jsonFavor = dataArray.getJSONObject(i);
                                    // The moneys total also comes from the response root and is
                                    // copied onto every record in the list.
                                    favor.moneys = response.getInteger("moneys");
                                    favor.money = jsonFavor.getInteger("money");
                                    favor.favortime = jsonFavor.getString("favortime");
                                    favor.remark = jsonFavor.getString("remark");
                                    favor.id = jsonFavor.getString("id");
                                    favor.favortype = jsonFavor.getInteger("favortype");
                                    favorList.add(favor);
                                }
                            }
                        }
                    }
                    // Runs whatever the code is, so a failed request still shows the pager, with
                    // an empty list, once the fade ends.
                    AlphaAnimation out = new AlphaAnimation(0.3f, 1.0f);
                    out.setDuration(800);
                    loadingLayout.startAnimation(out);
                    Handler handler = new Handler();
                    // 准备就绪，显示内容
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            viewPager.setVisibility(View.VISIBLE);
                            tabStrip.setVisibility(View.VISIBLE);
                            // The adapter is created only here, after favorList is filled, because
                            // getItem puts the list into the fragment's arguments.
                            viewPager.setAdapter(new FavorPagerAdapter(getSupportFragmentManager()));
                            tabStrip.setViewPager(viewPager);
                            viewPager.setCurrentItem(0);
                            initTabStrip();
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }, 800);
                }
            });
        } catch (ApiException exception) {
            exception.printStackTrace();
        }
    }

    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        //底部横线高度
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        //指示器高度
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        //Tab标签字体大小
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        //指示器颜色
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setTabBackground(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.txt_header_left:
                finish();
                break;
            default:
                break;
        }
    }

    //viewpager适配器
    public class FavorPagerAdapter extends FragmentPagerAdapter {
        /**
         * These two titles set the tab count, and getPageTitle reads this array directly by
         * position.
         */
        private final String[] titles = {"明细", "统计"};

        public FavorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new bundle is built on every call, but it is applied only when the detail fragment
            // is first created; the statistics fragment gets no arguments.
            Bundle data = new Bundle();
            data.putSerializable("data", (Serializable) favorList);
            data.putString("year", Calendar.getInstance().get(Calendar.YEAR) + "");
            data.putInt("total", totalPage);
            Fragment f = null;
            switch (position) {

                case 0:
                    // Each fragment is created once and kept in an activity field, so later calls
                    // return the same instance.
                    if (detailFragment == null) {
                        detailFragment = new FavorDetailFragment();
                        detailFragment.setArguments(data);
                    }
                    f = detailFragment;
                    break;
                case 1:
                    if (statisticsFragment == null) {
                        statisticsFragment = new FavorStatisticsFragment();
                    }
                    f = statisticsFragment;
                    break;
                default:
                    break;
            }
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the FragmentManager already holds a fragment for this page, it returns it
            // without calling getItem, so the statistics field is set again from the instance that
            // is actually shown.
            Object item = super.instantiateItem(container, position);
            if (position == 1) {
                statisticsFragment = (FavorStatisticsFragment) item;
            }
            return item;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
